package hcvs.hcvca.bean;

import java.io.Serializable;

/**
 * Serializable record of one department of the organisation.
 */
public class Depart implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id; //部门id
	private int parentid; //上级部门id
	private String name; //部门名称
	private int user_number; //部门用户数量

	public Depart(int id, int parentid, String name)
	{
		super();
		this.id = id;
		this.parentid = parentid;
		this.name = name;
	}

	public int getId()
	{
		return id;
	}

	public int getParentid()
	{
		return parentid;
	}

	public String getName()
	{
		return name;
	}

	public int getUser_number()
	{
		return user_number;
	}

	public void setUser_number(int user_number)
	{
		this.user_number = user_number;
	}
}
