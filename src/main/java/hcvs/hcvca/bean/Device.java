package hcvs.hcvca.bean;

import java.io.Serializable;

/**
 * Serializable record of one device of the monitoring tree.
 */
public class Device implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int type; //设备类型
	private int parentid; //所属节点id
	private int state; //设备状态
	private int id; //设备id
	private int subport; //子端口
	private int channel_number; //通道数量
	private int map_type; //地图类型
	private int map_id; //地图id
	private double map_jing; //经度
	private double map_wei; //纬度
	private boolean play; //是否可播放
	private String name; //设备名称

	public Device(int type, int parentid, int state, int id, int subport, int channel_number, int map_type, int map_id, double map_jing, double map_wei, boolean play, String name)
	{
		super();
		this.type = type;
		this.parentid = parentid;
		this.state = state;
		this.id = id;
		this.subport = subport;
		this.channel_number = channel_number;
		this.map_type = map_type;
		this.map_id = map_id;
		this.map_jing = map_jing;
		this.map_wei = map_wei;
		this.play = play;
		this.name = name;
	}

	public int getType()
	{
		return type;
	}

	public int getParentid()
	{
		return parentid;
	}

	public int getState()
	{
		return state;
	}

	public int getId()
	{
		return id;
	}

	public int getSubport()
	{
		return subport;
	}

	public int getChannel_number()
	{
		return channel_number;
	}

	public int getMap_type()
	{
		return map_type;
	}

	public int getMap_id()
	{
		return map_id;
	}

	public double getMap_jing()
	{
		return map_jing;
	}

	public double getMap_wei()
	{
		return map_wei;
	}

	public boolean isPlay()
	{
		return play;
	}

	public String getName()
	{
		return name;
	}
}
