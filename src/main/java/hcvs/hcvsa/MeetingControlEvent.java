package hcvs.hcvsa;

import hcvs.hcvca.bean.MCUMixVideoWindow;

/**
 * Callbacks for meeting membership, audio, encoding and window state.
 */
public interface MeetingControlEvent
{
	//用户的参会信息
	int MEETING_USER_TYPE_CONTROLLER = 3; //控制器
	/**
	 * User type values follow the same numbering as GroupMember.user_type.
	 */
	int MEETING_USER_TYPE_HOST = 4; //主持人
	int MEETING_USER_TYPE_USER = 5; //普通用户
	int MEETING_USER_TYPE_VISITOR = 6; //访客

	/* 通用模式 */
	int MEETING_VML_TYPE0 = 0;

	/* 党校模式 */
	int MEETING_VML_TYPE1 = 1;

	/** meeting data **/
	void ReturnMeetingMember(int user_id, int type, int key, String user_name); /** meeting user */
	void ReturnMeetingDepart(int depart_id, int parent_id, String depart_name); /** deaprt data */
	void NotifyMeetingMemberOffline(int user_id);
	/**
	 * Arrives instead of a full ReturnMeetingMember, with only id, type, key and join time.
	 */
	void NotifyMeetingMemberOnline(int user_id, int type, int key, int joinetime);

	/* 设置语音 **/
	void OnAllUserWaveInOpen(boolean all_open); /** all user has close wave */
	void OnAllUserWaveOutOpen(boolean all_open);/** all user has close mute */
	void OnNotifyUserWaveInOpen(int user_id, boolean wave_in_mute); /** user has close wave */
	void OnNotifyUserWaveOutOpen(int user_id, boolean wave_in_mute); /** user has close mute */

	/* DVR Record */
	void OnNotifyOpenDeviceChannel(int device_id, int channel); /** open device channel */

	/* encode channel */
	void OnNotifyOpenVideoType(int type_now); /** req open video type: 1=hand 0=auto */
	/**
	 * Arrays are parallel per video stream, in the same order as MCUChannelCode.
	 */
	void OnReturnEncodeInfo(int audiocode, int[] videocode, int[] videosize, int[] videofps, int[] videobps); /** encode channel */
	void OnReturnWindowInfo(MCUMixVideoWindow[] mixvideowinds); /** return mcu mix video window */

	/* 云视像窗口 */
	void OnNotifyWindowMute(int window, boolean mute); /** set window show or hide by mute */
	void OnNotifyWindowFullscreen(int window); /** fullscreen window */
	void OnVideoLoop(boolean video_loop); /** video loop */
	void OnVideoBestir(boolean video_bestir); /** video bestir */
	/**
	 * type_now is MEETING_VML_TYPE0 or MEETING_VML_TYPE1.
	 */
	void OnReturnVWLInfo(int type_now, int cur_loop_index, int cur_vml_index); /** VWL info */
	void OnVmlTypeChanged(int type_now); /** mode changed */
	void OnVmlTypeShowNameChanged(boolean show_name); /** mode show name */
	void OnVmlTypeShowVolChanged(boolean show_volume); /** mode show volume */

	void OnNotifyCloseWindow(int window); /** close window by id */
}
