package hcvs.hcvca.bean;

import java.io.Serializable;

/**
 * Serializable record of one meeting room.
 */
public class MeetingRoom implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id; //会议室id
	private int type; //会议室类型
	private int total_user; //会议室用户总数
	private int state; //会议室状态
	private String name; //会议室名称
	private String meeting_name; //会议名称

	public MeetingRoom(int id, int type, int total_user, int state, String name, String meeting_name)
	{
		super();
		this.id = id;
		this.type = type;
		this.total_user = total_user;
		this.state = state;
		this.name = name;
		this.meeting_name = meeting_name;
	}

	public int getId()
	{
		return id;
	}

	public int getType()
	{
		return type;
	}

	public int getTotal_user()
	{
		return total_user;
	}

	public int getState()
	{
		return state;
	}

	public String getName()
	{
		return name;
	}

	public String getMeeting_name()
	{
		return meeting_name;
	}
}
