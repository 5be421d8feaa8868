/*
 * Holds one user: type, id, the department id it belongs to, a cellphone string and a display
 * name. All five are set in the constructor and exposed only through getters, so an instance does
 * not change once built.
 */
package hcvs.hcvca.bean;

import java.io.Serializable;

/**
 * Serializable record of one user of the organisation.
 */
public class User implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int type; //用户类型
	private int id; //用户id
	private int departid; //所属部门id
	private String cellphone; //手机号码
	private String name; //用户名称

	public User(int type, int id, int departid, String cellphone, String name)
	{
		super();
		this.type = type;
		this.id = id;
		this.departid = departid;
		this.cellphone = cellphone;
		this.name = name;
	}

	public int getType()
	{
		return type;
	}

	public int getId()
	{
		return id;
	}

	public int getDepartid()
	{
		return departid;
	}

	public String getCellphone()
	{
		return cellphone;
	}

	public String getName()
	{
		return name;
	}
}
