/*
 * Native controls for the two-way radio login: start with a port and server id, stop, and query
 * login state and device id.
 */
package hcvs.hcvsa;

public class PhoneDBMoudle
{
	//启动对讲机登陆功能
	public native boolean StartDevice(int port, int server_id);

	//停止对讲机登陆
	public native void StopDevice();

	//是否已经对讲机登陆
	public native boolean IsDeviceLogined();

	//得到对讲机的ID
	public native int GetDeviceID();
}
