package hcvs.hcvca.bean;

import java.io.Serializable;

/**
 * Serializable record of one group of users.
 */
public class Group implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int groupid; //群组id
	private int host_userid; //创建者的用户id
	private String name; //群组名称
	private int user_number; //群组成员数量

	public Group(int groupid, int host_userid, String name, int user_number)
	{
		super();
		this.groupid = groupid;
		this.host_userid = host_userid;
		this.name = name;
		this.user_number = user_number;
	}

	public int getGroupid()
	{
		return groupid;
	}

	public int getHost_userid()
	{
		return host_userid;
	}

	public String getName()
	{
		return name;
	}

	public int getUser_number()
	{
		return user_number;
	}
}
