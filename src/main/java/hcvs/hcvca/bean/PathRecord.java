/*
 * Holds one recorded path of a node: its type and id, a record sequence number, a point count and
 * the ordered list of positions. An empty constructor plus setters let a reader fill it field by
 * field. The setters keep number and the list's size independent of each other.
 */
package hcvs.hcvca.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable record of one recorded path: the positions of a node in order.
 */
public class PathRecord implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int type; //节点类型
	private int id; //节点id
	private int sn; //记录序号
	private int number; //坐标点个数
	private ArrayList<Position> positions; //坐标点列表

	public PathRecord()
	{

	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getSn()
	{
		return sn;
	}

	public void setSn(int sn)
	{
		this.sn = sn;
	}

	public int getNumber()
	{
		return number;
	}

	public void setNumber(int number)
	{
		this.number = number;
	}

	public ArrayList<Position> getPositions()
	{
		return positions;
	}

	/**
	 * Stores the list reference it is given, so later changes to that list show through
	 * getPositions.
	 */
	public void setPositions(ArrayList<Position> positions)
	{
		this.positions = positions;
	}
}
