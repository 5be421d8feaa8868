/*
 * Native entry points for location: request a user's position, or report this device's longitude
 * and latitude.
 */
package hcvs.hcvsa;

public class MapMoudle
{
	//请求获取定位信息
	public native void RequestGetPosition(int userId, int time, int sequenceId, int moduleVesion, int siginId);

	//上报自己的定位信息
	public native void NotifyPosition(double longitude, double latitude);
}
