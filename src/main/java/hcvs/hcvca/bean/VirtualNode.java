/*
 * Holds one node of the monitoring tree. Id, type and name are fixed by the constructor. The
 * device and channel counts start at 0 and are filled in later through their setters, so a freshly
 * built node reports zero for both until those setters are called.
 */
package hcvs.hcvca.bean;

import java.io.Serializable;

/**
 * Serializable record of one node of the monitoring tree.
 */
public class VirtualNode implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id; //节点id
	private int type; //节点类型
	private String name; //节点名称
	private int device_number; //节点下的设备数量
	private int channel_number; //节点下的通道数量

	public VirtualNode(int id, int type, String name)
	{
		super();
		this.id = id;
		this.type = type;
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

	public String getName()
	{
		return name;
	}

	public int getDevice_number()
	{
		return device_number;
	}

	public void setDevice_number(int device_number)
	{
		this.device_number = device_number;
	}

	public int getChannel_number()
	{
		return channel_number;
	}

	public void setChannel_number(int channel_number)
	{
		this.channel_number = channel_number;
	}
}
