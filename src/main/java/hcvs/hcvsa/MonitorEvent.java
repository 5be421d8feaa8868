package hcvs.hcvsa;

import hcvs.hcvca.bean.Channel;
import hcvs.hcvca.bean.Device;
import hcvs.hcvca.bean.VirtualNode;

/**
 * Callbacks for device tree data, channel opening and talk.
 */
public interface MonitorEvent
{
	// CMS 返回
	void OnCMSReturnDevice(Device device); // 设备信息
	/**
	 * Marks the end of the device list; node and channel lists have their own end markers.
	 */
	void ReturnDeviceEnd(); // 设备信息结束标识
	void OnCMSReturnNode(VirtualNode node); // 节点信息
	void ReturnNodeEnd(); // 节点信息结束标识
	void OnCMSReturnChannel(Channel channel); // 通道
	void ReturnChannelEnd(); // 通道结束标识

	// 打开通道
	void OpenAVChannelSucceed(int window); // 打开通道成功
	/**
	 * The window id matches the one passed when the open was requested.
	 */
	void OpenAVChannelFailed(int window, int error_code); // 打开通道失败

	// 对讲
	void StartTalkSucceed(); // 开启对讲成功
	void StartTalkFailed(); // 开启对讲失败


}
