/*
 * Holds one group membership: group, member user id and type, remark name, permission value and
 * join time, each with a getter and setter. The full constructor sets all seven fields at once.
 * The empty one leaves the ints at 0 and the name null, and the fixed serialVersionUID keeps the
 * serialized form tied to these fields.
 */
package hcvs.hcvca.bean;

import java.io.Serializable;

public class GroupMember implements Serializable
{
	//群组信息
	private static final long serialVersionUID = 1L;

	private int groupid; //群组id
	private int host_userid; //其中一个成员的用户id
	private int user_type; //用户类型，与结构MEETING_USER_INFO相同的定义
	private int userid; //用户id
	private String rename; //备注名称,如果是空,那么显示用户名称
	private int right; //用户权限
	private int jointime; //加入时间

	public GroupMember()
	{

	}

	/**
	 * Stores the arguments in declaration order with no checks, so a null or empty remark name is
	 * kept as passed.
	 */
	public GroupMember(int groupid, int host_userid, int user_type, int userid, String rename, int right, int jointime)
	{
		super();
		this.groupid = groupid;
		this.host_userid = host_userid;
		this.user_type = user_type;
		this.userid = userid;
		this.rename = rename;
		this.right = right;
		this.jointime = jointime;
	}

	public int getGroupid()
	{
		return groupid;
	}

	public void setGroupid(int groupid)
	{
		this.groupid = groupid;
	}

	public int getHost_userid()
	{
		return host_userid;
	}

	public void setHost_userid(int host_userid)
	{
		this.host_userid = host_userid;
	}

	public int getUser_type()
	{
		return user_type;
	}

	public void setUser_type(int user_type)
	{
		this.user_type = user_type;
	}

	public int getUserid()
	{
		return userid;
	}

	public void setUserid(int userid)
	{
		this.userid = userid;
	}

	public String getRename()
	{
		return rename;
	}

	public void setRename(String rename)
	{
		this.rename = rename;
	}

	public int getRight()
	{
		return right;
	}

	public void setRight(int right)
	{
		this.right = right;
	}

	public int getJointime()
	{
		return jointime;
	}

	public void setJointime(int jointime)
	{
		this.jointime = jointime;
	}
}
