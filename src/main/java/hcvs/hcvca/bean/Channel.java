package hcvs.hcvca.bean;

import java.io.Serializable;

/**
 * Serializable record of one channel of a device.
 */
public class Channel implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id; //通道id
	private int type; //通道类型
	private int parentid; //所属设备id
	private int audio_channel; //音频通道
	private int thirdport; //第三方端口
	private int orderno; //序号
	private int map_type; //地图类型
	private int map_id; //地图id
	private double map_jing; //经度
	private double map_wei; //纬度
	private String name; //通道名称

	public Channel(int id, int type, int parentid, int audio_channel, int thirdport, int orderno, int map_type, int map_id, double map_jing, double map_wei, String name)
	{
		super();
		this.id = id;
		this.type = type;
		this.parentid = parentid;
		this.audio_channel = audio_channel;
		this.thirdport = thirdport;
		this.orderno = orderno;
		this.map_type = map_type;
		this.map_id = map_id;
		this.map_jing = map_jing;
		this.map_wei = map_wei;
		this.name = name;
	}

	public int getId()
	{
		return id;
	}

	public int getType()
	{
		return type;
	}

	public int getParentid()
	{
		return parentid;
	}

	public int getAudio_channel()
	{
		return audio_channel;
	}

	public int getThirdport()
	{
		return thirdport;
	}

	public int getOrderno()
	{
		return orderno;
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

	public String getName()
	{
		return name;
	}
}
