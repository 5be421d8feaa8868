package hcvs.hcvsa;

import hcvs.hcvca.bean.Depart;
import hcvs.hcvca.bean.MeetingRoom;
import hcvs.hcvca.bean.User;

/**
 * Callbacks for directory data, calls, presence, chat and meeting rooms.
 */
public interface MeetingEvent
{
	// CMS 返回
	void OnCMSReturnUser(User user); // 用户信息
	/**
	 * Sent once after the last OnCMSReturnUser; lists are complete only after it.
	 */
	void ReturnUserEnd(); // 用户信息结束标识
	void OnCMSReturnDepart(Depart depart); // 部门信息
	/**
	 * Marks the end of the OnCMSReturnDepart sequence.
	 */
	void ReturnDepartEnd(); // 部门信息结束标识

    // 呼叫
    void UserCallInvite(int src_type, int call_id, int src_user_id, String sessionName); // 用户邀请呼叫
    void UserAcceptCall(int src_type, int call_id, int src_user_id, String sessionName); // 用户同意呼叫
    void UserRejectCall(int src_type, int call_id, int src_user_id, String sessionName); // 用户拒绝呼叫
    void UserACKCall(int src_type, int call_id, int src_user_id, String sessionName); // 用户连通呼叫
    void UserBusyCall(int src_type, int call_id, int src_user_id, String sessionName); // 用户忙断开
    void UserHandUpCall(int src_type, int call_id, int src_user_id, String sessionName); // 用户挂起

    // 在线 离线
    void UserOnline(User user, String sessionName); //用户上线
    void UserOffline(User user); //用户下线

    //会议
	//MCU返回带入会议的用户
	void MyAcceptCall(int src_type, int call_id, int src_user_id, String sessionName);

	//MCU通知拉入会议
	void UserInviteMyJoinMeeting(int meeting_id, String meeting_password, String meeting_sessionname);

	//MCU强制推出主会场
	void MeetingForceQuit();

	//聊天
	void UserSendMessage(int type, int form, String form_name, int to, String message, int len, int time);

	//会议室
	void ReturnMeetingRoomInfo(MeetingRoom meetingRoom);

	//呼叫类型
	int HCVS_CALL_TYPE_AUDIO = 1; // 音频
	/**
	 * Call types skip value 3.
	 */
	int HCVS_CALL_TYPE_AV = 2; // 音视频
	int HCVS_CALL_TYPE_CHANNEL = 4; // 通道
	int HCVS_CALL_TYPE_TEL = 5; // 电话
	int HCVS_CALL_TYPE_DJJ = 6; // 对讲机
	int HCVS_CALL_TYPE_DESKTOP = 7; // 桌面
	int HCVS_CALL_TYPE_APP = 8; // APP
	int HCVS_CALL_TYPE_WB = 9; // 白板

	//点击视频窗口菜单
	int IDM_MENU_USER_CALL_VIDEO_DB = 3;

    //会议登录状态
    void MeetingLoginStatus(int login_status);

    //会议登录结果
    void MeetingLoginResult(int result);
}
