package hcvs.hcvsa;

import hcvs.hcvca.bean.MeetingUserInfo;

/**
 * Native meeting controls; request codes match the HCVS_VMCU_REQUEST_ constants.
 */
public class MeetingControl
{
	/***************** repeater channel **********************/
	/** request data */
	public static final int HCVS_VMCU_REQUEST_ALL_INFO = 1; /** meeting data */
	/**
	 * Each code below is one fixed value sent to the MCU, so existing values must not be
	 * renumbered.
	 */
	public static final int HCVS_VMCU_REQUEST_CHANGED_ENCODE_INFO = 2; /** video code channel */
	public static final int HCVS_VMCU_REQUEST_CHANGED_SCREEN_LAYOUT = 3; /** screen change layout */
	public static final int HCVS_VMCU_REQUEST_SWAP_WINDOW = 4; /** screen swap window */
	public static final int HCVS_VMCU_REQUEST_WINDOW_FULLSCREEN = 5; /** screen full screen */
	public static final int HCVS_VMCU_REQUEST_OPEN_DVR_CHANNEL = 6; /** screen open device channel */
	public static final int HCVS_VMCU_REQUEST_OPEN_DVR_RECORD = 7; /** screen open device record */
	public static final int HCVS_VMCU_REQUEST_OPEN_MEETING_CHANNEL = 8; /** screen open meeting channel */
	public static final int HCVS_VMCU_REQUEST_CLOSE_WINDOW = 9; /** screen close window */
	public static final int HCVS_VMCU_REQUEST_CLOSE_SCREEN = 10; /** screen close all window */
	public static final int HCVS_VMCU_REQUEST_USER_WAVE_IN_MUTE = 11; /** meeting user wave in mute */
	public static final int HCVS_VMCU_REQUEST_ONLY_USER_TALK = 12; /** meeting only user talk */
	public static final int HCVS_VMCU_REQUEST_OPEN_ZJT_AUDIO = 13; /** open ZJT audio or close */
	public static final int HCVS_VMCU_REQUEST_OPEN_VIDEO_TYPE = 14; /** open type of video for HAND or AUTO */
	public static final int HCVS_VMCU_REQUEST_VIDEO_LOOP = 15; /** video loop */
	public static final int HCVS_VMCU_REQUEST_VIDEO_BESTIR = 16; /** meeting video bestir */
	public static final int HCVS_VMCU_REQUEST_ALL_USER_WAVE_IN_OPEN = 17; /** meeting all user spaek*/
	public static final int HCVS_VMCU_REQUEST_ALL_USER_WAVE_OUT_OPEN = 18; /** meeting all user mute */
	public static final int HCVS_VMCU_REQUEST_VWL_TYPE = 19; /** meeting vwl type */
	public static final int HCVS_VMCU_REQUEST_USER_WAVE_OUT_MUTE = 20; /** meeting user wave out mute */
	/**
	 * Highest request code; new ones continue from 22.
	 */
	public static final int HCVS_VMCU_REQUEST_ONLY_USER_HEAR = 21; /** meeting only user hear */

	/***************** repeater channel **********************/

	public native void NotifyMeetingChannelControl(int channel_index, int control, int param1, int param2);

	/**
	 * Hand mode; events report it as type 1.
	 */
	public native void RequestOpenVideoTypeHand();

	/**
	 * Auto mode; events report it as type 0.
	 */
	public native void RequestOpenVideoTypeAuto();

	//请求所有数据
	public native void RequestAllInfo(int index);

	//请求修改码流
	public native void RequestChangeEncodeInfo(int channel, int audiocode, int[] videocode, int[] videosize, int[] videofps, int[] videobps);

	//请求画面修改
	public native void RequestChangeScreenLayout(int windownow, int cutmupwindow, int splitlayout, int param2);

	//请求切换画面
	public native void RequestSwapWindow(int windowfromid, int windowtoid);

	//请求全屏画面
	public native void RequestWindowFullScreen(int zoomupwindow);

	//请求打开通道
	public native void RequestOpenDVRChannel(int window, int windowid, int type);
	//请求打开业务模块的视频通道

	/****类型说明
	 *****0 = 会议前端，1= 远程协助前端，2= 现场情况，
	 *         3= 会议记录，4= 电子白板，5= 音视频设置,
	 *         6= 参会人员，7= PTT ，8= ZJT,
	 *         9= 通话通道选择，10= 通话窗口选择，11= 聊天窗口，
	 *         12= 群组通话, 13= 拉入群组通话， 14= 推出群组
	 * ****/
	public native void RequestOpenMeetingChannel(int type, int channel, int mark);

	//会议中命令到MCU
	public native void SendMeetingCommandToMCU(int cmd, int value, int param1, int param2);

	//请求关闭一个视频信息
	public native void RequestCloseWindow(int windowid);

	//请求关闭所有的视频
	public native void RequestCloseScreen();

	//获取指定用户的Session
	public native String GetMeetingUserSessionName(int userid);

	//查找参会用户
	public native MeetingUserInfo FindMeetingUser(int find);

	//指定用户声音静音
	public native void RequestUserWaveInMute(int channel, boolean wave_in_mute);

	//指定用户请求麦设置
	public native void RequestUserWaveOutMute(int channel, boolean wave_in_mute);

	//请求是否打开视频轮循
	public native void RequestVideoLoop(boolean video_loop);

	//请求是否打开视频跳舞
	public native void RequestVideoBestir(boolean video_bestir);

	//请求打开所有人的声音
	public native void RequestAllUserWaveInOpen(boolean all_open);

	//请求打开所有人的静音
	public native void RequestAllUserWaveOutOpen(boolean all_open);

	/* 通用模式 */
	public native void RequestVmlType0();

	/* 党校模式 */
	public native void RequestVmlType1();

	/* 是否显示姓名 */
	public native void RequestVmlTypeShowName(boolean showname);

	/* 是否显示音大 */
	public native void RequestVmlTypeShowVolume(boolean showvolume);

}
