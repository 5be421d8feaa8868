/*
 * Native calls for meetings: request the list, join by id and password, exit, and ask whether a
 * meeting is in progress.
 */
package hcvs.hcvsa;

public class MeetingMoudle
{
	//请求会议列表
	public native void RequestMeetingList(int result);

	//加入会议,到MCU
	public native void JoinMeetingRoom(int meeting_id, String meeting_password);

	//退出会议室
	public native void ExitMeetingRoom();

	//当前是否处于会议中
	public native boolean IsMeeting();
}
