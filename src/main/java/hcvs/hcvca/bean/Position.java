/*
 * Holds one map point of a node: type, id, the two map coordinates and a direction. All are set
 * once in the constructor and only read afterwards, so an instance does not change after it is
 * built.
 */
package hcvs.hcvca.bean;

import java.io.Serializable;

/**
 * Serializable record of one map position.
 */
public class Position implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int type; //节点类型
	private int id; //节点id
	private double map_jing; //经度
	private double map_wei; //纬度
	private int direction; //方向

	public Position(int type, int id, double map_jing, double map_wei, int direction)
	{
		super();
		this.type = type;
		this.id = id;
		this.map_jing = map_jing;
		this.map_wei = map_wei;
		this.direction = direction;
	}

	public int getType()
	{
		return type;
	}

	public int getId()
	{
		return id;
	}

	public double getMap_jing()
	{
		return map_jing;
	}

	public double getMap_wei()
	{
		return map_wei;
	}

	public int getDirection()
	{
		return direction;
	}
}
