/*
 * Native entry points for monitoring. Lookups return Device, VirtualNode and Channel objects by
 * id. Requests fetch the node tree, open, reopen and close channels, start and stop talk, and send
 * pan-tilt commands with a velocity and parameter.
 */
package hcvs.hcvsa;

import hcvs.hcvca.bean.Channel;
import hcvs.hcvca.bean.Device;
import hcvs.hcvca.bean.VirtualNode;

public class MonitorMoudle
{
	//查找设备
	public native Device FindDevice(int dev_id);

	//查找节点信息
	public native VirtualNode FindNode(int node_id);

	//查找通道信息
	public native Channel FindChannel(int channel);

	//请求节点树
	public native void RequestGetNodeInfo(int version, int parent_id, int depth);

	//根据通道ID请求打开通道
	public native void RequestCMSOpenChannel(int opt_type, int open_channel_id, int channel_id, int position, boolean is_download);

	//根据窗口ID请求重连通道
	public native void RequestReOpenChannel(int window_id);

	//开启对讲
	public native void RequestStartTalk(int channel_id, int dev_id);

	//关闭对讲
	public native void RequestStopTalk(int channel_id);

	//请求关闭通道
	public native void RequestCloseChannel(int channel_id);

	//云台命令,channel_id:通道ID；ptz_command:命令类型；ptz_velocity：速度；ptz_param：参数
	public native void SendPTZCommand(int channel_id, int ptz_command, int ptz_velocity, int ptz_param);
}
