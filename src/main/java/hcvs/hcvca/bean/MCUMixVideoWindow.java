/*
 * Describes one window of an MCU mixed video layout: the user and channel feeding it, its ssrc,
 * whether the source is a user or a device, a mute flag and two spare ints.
 * MeetingControlEvent.OnReturnWindowInfo delivers an array of these.
 */
package hcvs.hcvca.bean;

import java.io.Serializable;

public class MCUMixVideoWindow implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int userid; // 用户id，如果是设备，那么就是0
	private int channel; // 对应的通道
	private int ssrc; // 对应的ssrc
	private int channel_type; // 通道类型，0:用户，1:设备类型
	private int is_mute; //窗口是否被屏蔽,0:正常，1:被屏蔽
	private int param1; // 备用
	private int param2; // 备用

	//通道类型
	public static final int HCVSP_MEETING_CHANNEL_TYPE_USER = 0;
	public static final int HCVSP_MEETING_CHANNEL_TYPE_DEVICE = 1;

	public MCUMixVideoWindow()
	{
	}

	/**
	 * Stores the seven values in declaration order with no range checks, so channel_type and
	 * is_mute may hold values other than 0 and 1.
	 */
	public MCUMixVideoWindow(int userid, int channel, int ssrc, int channel_type, int is_mute, int param1, int param2)
	{
		super();
		this.userid = userid;
		this.channel = channel;
		this.ssrc = ssrc;
		this.channel_type = channel_type;
		this.is_mute = is_mute;
		this.param1 = param1;
		this.param2 = param2;
	}

	public int getUserid()
	{
		return userid;
	}

	public void setUserid(int userid)
	{
		this.userid = userid;
	}

	public int getChannel()
	{
		return channel;
	}

	public void setChannel(int channel)
	{
		this.channel = channel;
	}

	public int getSsrc()
	{
		return ssrc;
	}

	public void setSsrc(int ssrc)
	{
		this.ssrc = ssrc;
	}

	public int getChannel_type()
	{
		return channel_type;
	}

	public void setChannel_type(int channel_type)
	{
		this.channel_type = channel_type;
	}

	public int getIs_mute()
	{
		return is_mute;
	}

	public void setIs_mute(int is_mute)
	{
		this.is_mute = is_mute;
	}

	public int getParam1()
	{
		return param1;
	}

	public void setParam1(int param1)
	{
		this.param1 = param1;
	}

	public int getParam2()
	{
		return param2;
	}

	public void setParam2(int param2)
	{
		this.param2 = param2;
	}
}
