/*
 * Bridges Java code to a set of native libraries for a CMS audio/video client, loading them once
 * in a static initializer and declaring native methods for connection, audio and channel control.
 * Feature module objects are held in fields and handed out by getters, some created at field
 * declaration and some only on first request. One listener per event category is stored through
 * setter methods. Private and public callback methods check whether the matching listener is set,
 * wrap raw arguments into bean objects where needed, and forward them. Two callbacks instead post
 * a Message to a Handler, so command processing runs later on the Handler's thread. OnCMSCreate or
 * OnCMSCreate2 set up the session and audio playback, and OnCMSDestroy tears both down.
 */
package hcvs.hcvsa;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import hcvs.audio.AudioPlay;
import hcvs.hcvca.bean.Channel;
import hcvs.hcvca.bean.Depart;
import hcvs.hcvca.bean.Device;
import hcvs.hcvca.bean.Group;
import hcvs.hcvca.bean.GroupMember;
import hcvs.hcvca.bean.MCUMixVideoWindow;
import hcvs.hcvca.bean.MeetingRoom;
import hcvs.hcvca.bean.PathRecord;
import hcvs.hcvca.bean.Position;
import hcvs.hcvca.bean.User;
import hcvs.hcvca.bean.VirtualNode;
import hcvs.hcvca.bean.whiteboard.WBLineObj;
import hcvs.hcvca.bean.whiteboard.WBPenObj;
import hcvs.hcvca.bean.whiteboard.WBRectObj;

import java.util.ArrayList;

public class HCVSA {
	/**
	 * Message.what codes understood by myHandler; the value picks which processing call runs in
	 * handleMessage.
	 */
	private final static int ON_RECV_WB_SERVER_COMMAND_DATA = 99;//同步命令数据
	private final static int ON_CMS_COMMANDDATA = 101;//CMS控制命令数据
 	//CMS 事件监听器
	private SystemEvent cmsSystemEvent;
    private MonitorEvent monitorEvent;
    private MeetingEvent meetingEvent;
    private MeetingControlEvent meetingControlEvent;
    private OtherEvent otherEvent;
    private PTTEvent pttEvent;
    private MapEvent mapEvent;
    private UserSessionEvent userSessionEvent;
    private WhiteBoardEvent whiteBoardEvent;
    private InputKeyEvent inputKeyEvent;
    /**
     * Created only when AudioPlay reports play mode 0 during OnCMSCreate or OnCMSCreate2, and
     * released and set back to null by OnCMSDestroy.
     */
    private AudioPlay m_AudioPlay = null;
	//CMS音视频管理模块
    private MeetingControl meetingControl = new MeetingControl();
    
    private MeetingMoudle meetingMoudle = new MeetingMoudle();
    
    private MonitorMoudle monitorMoudle = new MonitorMoudle();
    
    private UserSessionMoudle userSessionMoudle = new UserSessionMoudle();
    
    private PhoneDBMoudle phoneDBMoudle;
    
    private PTTMoudle pttMoudle = new PTTMoudle();
    
    private MapMoudle mapMoudle  = new MapMoudle();
    
    
    /**
     * Left null until getWhiteBoardMoudle is first called; until then the handler skips whiteboard
     * command messages.
     */
    private WhiteBoardMoudle whiteBoardMoudle;
    
    public MeetingControl getMeetingControlMoudle(){
    	return meetingControl;
    }
    
    public MeetingMoudle getMeetingMoudle(){
    	return meetingMoudle;
    }
    
    public MonitorMoudle getMonitorMoudle(){
    	return monitorMoudle;
    }
    
    public UserSessionMoudle getUserSessionMoudle(){
    	return userSessionMoudle;
    }
    
    /**
     * Lazily creates the module on first call, and every later call returns that same instance.
     */
    public PhoneDBMoudle getPhoneDBMoudle(){
    	if(phoneDBMoudle == null)
    		phoneDBMoudle = new PhoneDBMoudle();
    	return phoneDBMoudle;
    }
    
    /**
     * The field initializer already creates this module, so the null branch runs only if the field
     * is null at call time.
     */
    public MapMoudle getMapMoudle(){
    	if(mapMoudle == null)
    		mapMoudle = new MapMoudle();
    	return mapMoudle;
    }
    
    /**
     * Lazily creates the whiteboard module, which also enables processing of
     * ON_RECV_WB_SERVER_COMMAND_DATA messages in the handler.
     */
    public WhiteBoardMoudle getWhiteBoardMoudle(){
    	if (whiteBoardMoudle == null)
    		whiteBoardMoudle = new WhiteBoardMoudle();
    	return whiteBoardMoudle;
    }
    
    /**
     * The field initializer already creates this module, so the first call normally returns that
     * instance unchanged.
     */
    public PTTMoudle getPTTMoudle(){
    	if (pttMoudle == null)
    		pttMoudle = new PTTMoudle();
    	return pttMoudle;
    }
    
    //设置CMS管理事件监听器  
    public void setCMSSystemEventListener(SystemEvent sysevent){
    	this.cmsSystemEvent = sysevent;
    }
    
    //设置音视频事件监听器
    public void setMonitorEventListener(MonitorEvent moevent){
    	this.monitorEvent = moevent;
    }
    
    //设置会议管理事件监听器
    public void setMeetingEventListener(MeetingEvent mtevent){
    	this.meetingEvent = mtevent;
    }
    //设置会议控制事件监听器
    public void setMeetingControlEventListener(MeetingControlEvent mevent){
    	this.meetingControlEvent = mevent;
    }
    
    //设置其他类型管理事件监听器
    public void setOtherEventListener(OtherEvent oevent){
    	this.otherEvent = oevent;
    }
    
    //设置PTT管理事件监听器
    public void setPTTEventListener(PTTEvent pevent){
    	this.pttEvent = pevent;
    }
    
    //设置地图管理事件监听器
    public void setMapEventListener(MapEvent mevent){
    	this.mapEvent = mevent;
    }
    
    //设置用户群组和讨论组事件监听器
    public void setUserSessionEventListener(UserSessionEvent uevent){
    	this.userSessionEvent = uevent;
    }
    //设置白板事件监听器 
    public void setWhiteBoardEventListner(WhiteBoardEvent wevent){
    	this.whiteBoardEvent = wevent;
    }
    
    //注册输入事件监听器
    public void setInputKeyEventListener(InputKeyEvent ievent){
    	this.inputKeyEvent = ievent;
    }
	static{
		// Each library must load before any native method of this class is called, and a library
		// that cannot be found makes class initialization fail with UnsatisfiedLinkError.
		System.loadLibrary("TBBase");	
		System.loadLibrary("TBTeam");
		System.loadLibrary("TBVtdu");
		System.loadLibrary("AVBase");
		System.loadLibrary("CMSSession");
		System.loadLibrary("CMSClient");
	}

	/**
	 * Stream types are numbered from 0, so the private count of 3 equals the number of public
	 * stream type values.
	 */
	public static final int TB_STREAM_TYPE_MAIN = 0;//主码流
	public static final int TB_STREAM_TYPE_SUB = 1;//子码流
	public static final int TB_STREAM_TYPE_PHONE = 2;//手机码流
	private static final int TB_STREAM_TYPE_NUMBER = 3;//码流类型数量
	
	/**
	 * Preset commands use 1 and 2; the numbered open and close commands come in pairs where close
	 * is open plus one, for example TB_CMD_OPEN_3 9 and TB_CMD_CLOSE_3 10.
	 */
	public static final int TB_CMD_SET_PREPOINT		= 1;
	public static final int TB_CMD_DO_PREPOINT		= 2;

	public static final int TB_CMD_OPEN_1			= 5;
	public static final int TB_CMD_CLOSE_1			= 6;

	public static final int TB_CMD_OPEN_2			= 7;
	public static final int TB_CMD_CLOSE_2			= 8;

	public static final int TB_CMD_OPEN_3			= 9;
	public static final int TB_CMD_CLOSE_3			= 10;

	public static final int TB_CMD_OPEN_4			= 11;
	public static final int TB_CMD_CLOSE_4			= 12;
	
	/**
	 * Start commands run from 101 to 115.
	 */
	public static final int TB_CMD_UP				= 101;
	public static final int TB_CMD_DOWN				= 102;
	public static final int TB_CMD_LEFT				= 103;
	public static final int TB_CMD_RIGHT			= 104;
	public static final int TB_CMD_DN				= 105;
	public static final int TB_CMD_DF				= 106;
	public static final int TB_CMD_FS				= 107;
	public static final int TB_CMD_FB				= 108;
	public static final int TB_CMD_HS				= 109;
	public static final int TB_CMD_HB				= 110;
	public static final int TB_CMD_AUTO				= 111;
	public static final int TB_CMD_LEFT_UP			= 112;
	public static final int TB_CMD_LEFT_DOWN		= 113;
	public static final int TB_CMD_RIGHT_UP			= 114;
	public static final int TB_CMD_RIGHT_DOWN		= 115;

	/**
	 * Each stop command equals its start command plus 100, for example TB_CMD_LEFT 103 pairs with
	 * TB_CMD_STOP_LEFT 203.
	 */
	public static final int TB_CMD_STOP_UP			= 201;
	public static final int TB_CMD_STOP_DOWN		= 202;
	public static final int TB_CMD_STOP_LEFT		= 203;
	public static final int TB_CMD_STOP_RIGHT		= 204;
	public static final int TB_CMD_STOP_DN			= 205;
	public static final int TB_CMD_STOP_DF			= 206;
	public static final int TB_CMD_STOP_FS			= 207;
	public static final int TB_CMD_STOP_FB			= 208;
	public static final int TB_CMD_STOP_HS			= 209;
	public static final int TB_CMD_STOP_HB			= 210;
	public static final int TB_CMD_STOP_AUTO		= 211;
	public static final int TB_CMD_STOP_LEFT_UP		= 212;
	public static final int TB_CMD_STOP_LEFT_DOWN	= 213;
	public static final int TB_CMD_STOP_RIGHT_UP	= 214;
	public static final int TB_CMD_STOP_RIGHT_DOWN	= 215;
	
	
	/**
	 * Values for a video mute flag: 0 leaves video on and 1 mutes it.
	 */
	public static final int   HCVS_VIDEO_NOT_MUTE = 0;
	public static final int   HCVS_VIDEO_MUTE = 1;
	
	
	/**
	 * Receives the posted command messages and runs the processing step on the thread whose Looper
	 * it is bound to.
	 */
	private Handler myHandler = null;
	
	public HCVSA() {		
		// The no-argument Handler constructor binds to the Looper of the constructing thread, so
		// HCVSA must be created on a thread that has a Looper, or construction throws.
		myHandler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				// Only the two codes above are handled, and any other what value is ignored.
				switch(msg.what){
				case ON_CMS_COMMANDDATA:{
					ProcessCMSCommand();
				}break;
				case ON_RECV_WB_SERVER_COMMAND_DATA:{
					if(whiteBoardMoudle != null)
					   whiteBoardMoudle.ProcessCommandData();
				}break;
				}
			}
		};		
	}
	
	/**
	 * The audio mute get and set methods are static while the volume and AEC methods are per
	 * instance.
	 */
	public static native void SetAudioCaptureMute(int imute);
	public static native int GetAudioCaptureMute();
    
	public static native void SetAudioPlayMute(int imute);
	public static native int GetAudioPlayMute();

	public native String GetMeetingName();
	public native String GetSystemName();
	
	public native void CMSConnectActivity();

	public native void SetPlayControlVolume(int iVolume);
	public native int GetPlayControlVolume();

	public native void SetCaptureControlVolume(int iVolume);
	public native int GetCaptureControlVolume();

	public native void SetAudioAEC(boolean bAEC);
	public native int GetPlayVolume();
	public native int GetCaptureVolume();

	public native boolean GetAudioAEC();

	public native void Disconnect();

	public native void Reconnect();
	
	public native void ProcessCMSCommand();
	
	public native void SetAudioEngineSamplesPerSec(int iSamplesPerSec);
	public native int  GetAudioEngineSamplesPerSec();

	public native void RequestSetChannelHardDecode( int iChannel,int iStreamType, int w, boolean bCri);
	public static native void NotifyStopRecvVideo();
	public static native void NotifyRecvVideo();
	
	
	private native int CMSCreate(String host,int port, String servicename, String password);
	private native void CMSDestroy();
	/**
	 * Calls the native create first and then prepares playback, returning the native result
	 * unchanged; the playback setup does not depend on that result.
	 */
	public int OnCMSCreate(String host,int port, String servicename, String password){
		int iret = CMSCreate(host, port, servicename, password);	
		int iPlayAudioMode =  AudioPlay.getM_audio_play_mode();
		// Play mode 0 opens an AudioPlay instance here with Open(0, 16000); other modes only log,
		// and no AudioPlay is created.
		if(iPlayAudioMode == 0){
			// Repeated create calls reuse the existing AudioPlay and call Open on it again.
			if( m_AudioPlay == null){
				m_AudioPlay = new AudioPlay();
			}
			if(m_AudioPlay != null)
			   m_AudioPlay.Open(0, 16000);
			Log.i("fff", "HCVSA采用AudioTrack播放！");
		}else
            Log.i("fff", "HCVSA采用Opensl ES播放！");		
		return iret;
	}
	private native int CMSCreate2(String host,int port, String servicename, String password,int web_port);
	/**
	 * Same steps as OnCMSCreate, except that web_port is also passed to the native create.
	 */
	public int OnCMSCreate2(String host,int port, String servicename, String password,int web_port){
		int iret = CMSCreate2(host, port, servicename, password,web_port);
		int iPlayAudioMode =  AudioPlay.getM_audio_play_mode();
		if(iPlayAudioMode == 0){
			if( m_AudioPlay == null){
				m_AudioPlay = new AudioPlay();
			}
			if(m_AudioPlay != null)
			   m_AudioPlay.Open(0, 16000);		
			Log.i("fff", "HCVSA采用AudioTrack播放！");
		}else
            Log.i("fff", "HCVSA采用Opensl ES播放！");		
		return iret;
	}
	
	/**
	 * Native teardown runs before the audio object is closed; clearing the field afterwards lets a
	 * later create build a fresh AudioPlay.
	 */
	public void OnCMSDestroy(){
		CMSDestroy();
		if(m_AudioPlay != null){
		    m_AudioPlay.Close();
		    m_AudioPlay = null;
		}
	}
	/**
	 * Hands the command notice to myHandler instead of processing it in the calling thread, so
	 * ProcessCMSCommand runs later on the Handler's thread.
	 */
	private void OnCMSCommandData(int icommanddata){
		Message oMsg = new Message();
		oMsg.what = ON_CMS_COMMANDDATA;
		oMsg.arg1 = icommanddata;
		myHandler.sendMessage(oMsg);		
	}
	
	/**
	 * This and the following callbacks up to OnDownloadFileEvent forward their arguments unchanged
	 * to the system listener, except Return_WebPort, which goes to the other-event listener.
	 */
	private void OnCMSLoginStatus(int iStatus){
		if(cmsSystemEvent == null)
			return;
		cmsSystemEvent.OnCMSLoginStatus(iStatus);
	}
	
	private void OnCMSLoginResult(int iResultCode){
		if(cmsSystemEvent == null)
			return;
		cmsSystemEvent.OnCMSLoginResult(iResultCode);
	}
	
	private void OnCMSLoginEnd(){
		if(cmsSystemEvent == null)
			return;
		cmsSystemEvent.OnCMSLoginEnd();
	}
	
	private void OnCMSNewVersion(String versioninfo){
		if(cmsSystemEvent == null)
			return;
		cmsSystemEvent.OnCMSNewVersion(versioninfo);
	}
	
	private void Return_WebPort(short web_port){
		if(otherEvent == null)
			return;
		otherEvent.Return_WebPort(web_port);
	}
	
	private void OnCMSForceUserOffline(){
		if(cmsSystemEvent == null)
			return;
		cmsSystemEvent.OnCMSForceUserOffline();		
	}
	
	private void OnVTDUConnectInfo(int iStatus,int iInfoID,String sInfo){
		if(cmsSystemEvent == null)
			return;
		cmsSystemEvent.OnVTDUConnectInfo(iStatus, iInfoID, sInfo);		
	}
	
	private void OnDownloadFileEvent(int iResult, int iTransID){
		if(cmsSystemEvent == null)
			return;
		cmsSystemEvent.OnDownloadFileEvent(iResult, iTransID);				
	}
	
	/**
	 * Builds a VirtualNode from id, type and name, then stores icount1 as its device number and
	 * icount2 as its channel number before forwarding it.
	 */
	private void OnCMSReturnNode(int iNodeID,int iNodeType,String sNodeName,int icount1,int icount2){
		if(monitorEvent == null)
			return;
		
		
		VirtualNode oNode = new VirtualNode(iNodeID,iNodeType,sNodeName);
		oNode.setDevice_number(icount1);
		oNode.setChannel_number(icount2);
		monitorEvent.OnCMSReturnNode(oNode);
	}
	
	/**
	 * The Device constructor takes its arguments in a different order from this callback's
	 * parameter list, starting with type, parent and state, so any parameter change must be
	 * matched in the constructor call below.
	 */
	private void OnCMSReturnDevice(int iNodeID,int iNodeType,int iParentID,int iSubPort,
			int iDeviceState,int iChannelNum,double dMapJing,double dMapWei,int imap_type,int imap_id,String sDeviceName,boolean bPlay){
		if(monitorEvent == null)
			return;
		
		Device oDevice = new Device(iNodeType,iParentID,iDeviceState,iNodeID,iSubPort,iChannelNum,imap_type,imap_id,dMapJing,dMapWei,bPlay,sDeviceName);
		monitorEvent.OnCMSReturnDevice(oDevice);
	}
	
	/**
	 * The Channel constructor keeps the id, type and parent order but takes map type and map id
	 * before the two coordinates.
	 */
	private void OnCMSReturnChannel(int iNodeID,int iNodeType,int iParentID,int iAudioChannel,
			int iThirdport,int iOrderNo,double dMapJing,double dMapWei,int imap_type,int imap_id,String sDeviceName){
		if(monitorEvent == null)
			return;
		
		Channel oChannel = new Channel(iNodeID,iNodeType,iParentID,iAudioChannel,iThirdport,iOrderNo,imap_type,imap_id,dMapJing,dMapWei,sDeviceName);
		monitorEvent.OnCMSReturnChannel(oChannel);
	}
	
	private void OnCMSReturnDepart(int iDepartID,int iParentID,String sDepartName,int iUserCount){
		if(meetingEvent == null)
			return;
		
		Depart oDepart = new Depart(iDepartID,iParentID,sDepartName);
		oDepart.setUser_number(iUserCount);
		
		meetingEvent.OnCMSReturnDepart(oDepart);
	}
	
	/**
	 * User is built with user type before id, which is the reverse of this callback's parameter
	 * order.
	 */
	private void OnCMSReturnUser(int iID,int iUserType,int iDepartID,String sCellphone,String sUserName){
		if(meetingEvent == null)
			return;
		
		User oUser = new User(iUserType,iID,iDepartID,sCellphone,sUserName);
		
		meetingEvent.OnCMSReturnUser(oUser);
	}
	
	/**
	 * The user ip string is not stored in the User bean and is passed to the listener as a
	 * separate argument.
	 */
	private void UserOnline(int iID,int iUserType,int iDepartID,String sCellphone,String sUserName,String suserip){
		if(meetingEvent == null)
			return;
		
		User oUser = new User(iUserType,iID,iDepartID,sCellphone,sUserName);
		
		meetingEvent.UserOnline(oUser,suserip);
	}
	
	private void UserOffline(int iID,int iUserType,int iDepartID,String sCellphone,String sUserName){
		if(meetingEvent == null)
			return;
		
		User oUser = new User(iUserType,iID,iDepartID,sCellphone,sUserName);
		
		meetingEvent.UserOffline(oUser);
	}
	
	public void OpenAVChannel(int iChannel,int iErrorCode,int iDeviceID){
		
	}
	
	public void CloseAVChannel(int iChannel,int iErrorCode,int iDeviceID){
		
	}
	
	/**
	 * The talk and channel open results are forwarded to the monitor listener with no bean
	 * wrapping.
	 */
	private void StartTalkSucceed(){
		if(monitorEvent == null)
			return;
		monitorEvent.StartTalkSucceed();
	}
	
	private void StartTalkFailed(){
		if(monitorEvent == null)
			return;
		monitorEvent.StartTalkFailed();
	}
	
	private void OpenAVChannelFailed(int iErrorCode,int iDeviceID){
		if(monitorEvent == null)
			return;
		monitorEvent.OpenAVChannelFailed(iErrorCode, iDeviceID);
	}
	
	private void OpenAVChannelSucceed(int iErrorCode){
		if(monitorEvent == null)
			return;
		monitorEvent.OpenAVChannelSucceed(iErrorCode);
	}
	
	/**
	 * Message and call signalling callbacks forward every argument unchanged to the meeting
	 * listener.
	 */
	private void UserSendMessage(int iType, int iSenderID,String sSender,int iMsgType,String sMessage,int iMessageID,int iTime){
		if(meetingEvent == null)
			return;
		meetingEvent.UserSendMessage(iType, iSenderID, sSender, iMsgType, sMessage, iMessageID, iTime);
	}
	
	private void UserCallInvite(int iType, int iSenderID,int iMeetingID,String sMeetingName){
		if(meetingEvent == null)
			return;
		meetingEvent.UserCallInvite(iType, iSenderID, iMeetingID, sMeetingName);
	}
	
	private void UserAcceptCall(int iType, int iSenderID,int iMeetingID,String sMeetingName){
		if(meetingEvent == null)
			return;
		meetingEvent.UserAcceptCall(iType, iSenderID, iMeetingID, sMeetingName);
	}
	
	private void UserRejectCall(int iType, int iSenderID,int iMeetingID,String sMeetingName){
		if(meetingEvent == null)
			return;
		meetingEvent.UserRejectCall(iType, iSenderID, iMeetingID, sMeetingName);
	}
	
	private void UserBusyCall(int iType, int iSenderID,int iMeetingID,String sMeetingName){
		if(meetingEvent == null)
			return;
		meetingEvent.UserBusyCall(iType, iSenderID, iMeetingID, sMeetingName);
	}
	
	private void UserACKCall(int iType, int iSenderID,int iMeetingID,String sMeetingName){
		if(meetingEvent == null)
			return;
		meetingEvent.UserACKCall(iType, iSenderID, iMeetingID, sMeetingName);
	}
	
	private void UserHandUpCall(int iType, int iSenderID,int iMeetingID,String sMeetingName){
		if(meetingEvent == null)
			return;
		meetingEvent.UserHandUpCall(iType, iSenderID, iMeetingID, sMeetingName);
	}
	
	private void MyCallHandUp(int iType, int iSenderID,int iMeetingID,String sMeetingName){
		
	}
	
	private void MyRejectCall(int iType, int iSenderID,int iMeetingID,String sMeetingName){
		
	}
	
	private void MyAcceptCall(int iType, int iSenderID,int iMeetingID,String sMeetingName){
		if(meetingEvent == null)
			return;
		meetingEvent.MyAcceptCall(iType, iSenderID, iMeetingID, sMeetingName);
	}
	
	/**
	 * Wraps room data in a MeetingRoom whose constructor takes the room id before the room type,
	 * the reverse of this callback's parameter order.
	 */
	private void ReturnMeetingRoomInfo(int iRoomType,int iRoomID,int iTotalUser,int iState,String sRoomName,String sMeetingName){
		if(meetingEvent == null)
			return;
		MeetingRoom oMeeting = new MeetingRoom(iRoomID,iRoomType,iTotalUser,iState,sRoomName,sMeetingName);
		
		meetingEvent.ReturnMeetingRoomInfo(oMeeting);
	}
	
	private void MeetingLoginResult(int iResultCode){
		if(meetingEvent == null)
			return;
		meetingEvent.MeetingLoginResult(iResultCode);
	}
	
	private void MeetingLoginStatus(int iStatus){
		if(meetingEvent == null)
			return;
		meetingEvent.MeetingLoginStatus(iStatus);
	}
	
	/**
	 * The sender id is dropped, and the listener receives the meeting id, meeting name and sender
	 * name in that order.
	 */
	private void UserInviteMyJoinMeeting(int iSenderID, String sSender,int iMeetingID,String sMeetingName){
		if(meetingEvent == null)
			return;
		meetingEvent.UserInviteMyJoinMeeting(iMeetingID, sMeetingName, sSender);
	}
	
	private void MeetingForceQuit(){
		if(meetingEvent == null)
			return;
		meetingEvent.MeetingForceQuit();
	}
	
	/**
	 * The end callbacks mark the end of a list that was delivered one item at a time through the
	 * matching return callbacks.
	 */
	private void ReturnNodeEnd(){
		if(monitorEvent == null)
			return;
		monitorEvent.ReturnNodeEnd();
	}
	
	private void ReturnDeviceEnd(){
		if(monitorEvent == null)
			return;
		monitorEvent.ReturnDeviceEnd();
	}
	
	private void ReturnChannelEnd(){
		if(monitorEvent == null)
			return;
		monitorEvent.ReturnChannelEnd();
	}
	
	private void ReturnDepartEnd(){
		if(meetingEvent == null)
			return;
		meetingEvent.ReturnDepartEnd();
	}
	
	private void ReturnUserEnd(){
		if(meetingEvent == null)
			return;
		meetingEvent.ReturnUserEnd();
	}
	
	private void ReturnGroupInfoEnd(){
		if(userSessionEvent == null)
			return;
		userSessionEvent.ReturnGroupInfoEnd();		
	}
	
	private void ReturnGroupUserInfoEnd(){
		if(userSessionEvent == null)
			return;
		userSessionEvent.ReturnGroupUserInfoEnd();		
	}
	
	/**
	 * Meeting control callbacks from here on forward their arguments unchanged to the meeting
	 * control listener.
	 */
	private void ReturnMeetingDepart(int iParentID,int iDepartID,String sDepartName){
		if(meetingControlEvent == null)
			return;		
		meetingControlEvent.ReturnMeetingDepart(iParentID, iDepartID, sDepartName);
	}
	
	private void ReturnMeetingMember(int iDepartID,int iParentID,int iUserID,String sCellphone){
		if(meetingControlEvent == null)
			return;		
		meetingControlEvent.ReturnMeetingMember(iDepartID, iParentID, iUserID, sCellphone);
	}
	
	private void NotifyMeetingMemberOnline(int iDepartID,int iParentID,int iUserID,int iState){
		if(meetingControlEvent == null)
			return;		
		meetingControlEvent.NotifyMeetingMemberOnline(iDepartID, iParentID, iUserID, iState);
	}
	
	private void NotifyMeetingMemberOffline(int iUserID){
		if(meetingControlEvent == null)
			return;		
		meetingControlEvent.NotifyMeetingMemberOffline(iUserID);
	}
	
	/**
	 * The log line reads video_codec[0] and video_codec[1] before the listener check, so
	 * video_codec must be non-null with at least two elements even when no listener is set.
	 */
	private void OnReturnEncodeInfo(int iDeviceID, int[] video_codec,int[] frame_rate,int[] bit_rate,int[] resolution){
		Log.i("fff", "video_codec[0]="+video_codec[0]+",,,"+"video_codec[1]="+video_codec[1]);
		if(meetingControlEvent == null)
			return;	
		meetingControlEvent.OnReturnEncodeInfo(iDeviceID, video_codec, frame_rate, bit_rate, resolution);
	}
	private void OnReturnVWLInfo(int iDeviceID, int nVWLType, int SynMode){
		if(meetingControlEvent == null)
			return;			
		meetingControlEvent.OnReturnVWLInfo(iDeviceID, nVWLType, SynMode);
		
	}
	private void OnVideoLoop(boolean flag){
		if(meetingControlEvent == null)
			return;			
		meetingControlEvent.OnVideoLoop(flag);
	}
	private void OnVideoBestir(boolean flag){
		if(meetingControlEvent == null)
			return;	
		meetingControlEvent.OnVideoBestir(flag);
		
	}
	private void OnAllUserWaveInOpen(boolean flag){
		if(meetingControlEvent == null)
			return;	
		meetingControlEvent.OnAllUserWaveInOpen(flag);
		
	}
	private void OnAllUserWaveOutOpen(boolean flag){
		if(meetingControlEvent == null)
			return;	
		meetingControlEvent.OnAllUserWaveOutOpen(flag);
		
	}
	private void OnVmlTypeChanged(int vml_type){
		if(meetingControlEvent == null)
			return;	
		meetingControlEvent.OnVmlTypeChanged(vml_type);
	}
	private void OnVmlTypeShowNameChanged(boolean flag){
		if(meetingControlEvent == null)
			return;	
		meetingControlEvent.OnVmlTypeShowNameChanged(flag);
		
	}
	private void OnVmlTypeShowVolChanged(boolean flag){
		if(meetingControlEvent == null)
			return;	
		meetingControlEvent.OnVmlTypeShowVolChanged(flag);
		
	}
	
	/**
	 * The window array is passed on as received, with no copy or check on its length.
	 */
	private void OnReturnWindowInfo(MCUMixVideoWindow[] windows){
		if(meetingControlEvent == null)
			return;			
		meetingControlEvent.OnReturnWindowInfo(windows);
		
	}
	private void OnNotifyOpenDeviceChannel(int iDeviceID, int iChannelID){
		if(meetingControlEvent == null)
			return;
		meetingControlEvent.OnNotifyOpenDeviceChannel(iDeviceID, iChannelID);		
	}
	private void OnNotifyCloseWindow(int windowID){
		if(meetingControlEvent == null)
			return;
		meetingControlEvent.OnNotifyCloseWindow(windowID);		
	}
	private void OnNotifyWindowFullscreen(int windowID){
		if(meetingControlEvent == null)
			return;
		meetingControlEvent.OnNotifyWindowFullscreen(windowID);		
	}
	private void OnNotifyWindowMute(int windowID, boolean mute){
		if(meetingControlEvent == null)
			return;
		meetingControlEvent.OnNotifyWindowMute(windowID, mute);		
	}
	private void OnNotifyOpenVideoType(int mode){
		if(meetingControlEvent == null)
			return;
		meetingControlEvent.OnNotifyOpenVideoType(mode);		
	}
	private void OnNotifyUserWaveInOpen(int userID, boolean open){
		if(meetingControlEvent == null)
			return;
		meetingControlEvent.OnNotifyUserWaveInOpen(userID, open);
		
	}
	private void OnNotifyUserWaveOutOpen(int userID, boolean open){
		if(meetingControlEvent == null)
			return;
		meetingControlEvent.OnNotifyUserWaveOutOpen(userID, open);		
	}
	

	
	/**
	 * PTT callbacks forward their arguments unchanged to the PTT listener.
	 */
	public void PTTSendCallResult(int iParentID,int iUserID,int iScudo,int iErrorCode){
		if(pttEvent == null)
			return;
		pttEvent.PTTSendCallResult(iParentID, iUserID, iScudo, iErrorCode);
	}
	
	private void PTTUserCall(int iParentID,int iUserID,int iScudo,String sUserName){
		if(pttEvent == null)
			return;
		pttEvent.PTTUserCall(iParentID, iUserID, iScudo, sUserName);
	}
	
	public void PTTHandUp(int iParentID,int iUserID){
		if(pttEvent == null)
			return;
		pttEvent.PTTHandUp(iParentID, iUserID);
	}
	
	/**
	 * Converts parallel coordinate and direction arrays into a PathRecord, so each array must have
	 * at least iPosNum elements.
	 */
	public void ReturnPathRecordPosition(int iNodeType,int iNodeID,int iNum,int iPosNum,double[] dMapJing,double[] dMapWei,int[] direction){
		if(mapEvent == null)
			return;
		
		
		PathRecord pathRecord = new PathRecord();
		ArrayList<Position> list = new ArrayList<Position>();
		// One Position per index from 0 to iPosNum minus 1; with iPosNum 3, indexes 0, 1 and 2 of
		// all three arrays give three positions, and iPosNum 0 or less gives an empty list.
		for(int i = 0 ; i < iPosNum ; i++){
			Position pos = new Position(iNodeType,iNodeID,dMapJing[i],dMapWei[i],direction[i]);
			list.add(pos);
		}
		pathRecord.setType(iNodeType);
		pathRecord.setId(iNodeID);
		// iNum becomes the record's sn and iPosNum its number, which equals the list size when
		// iPosNum is positive.
		pathRecord.setSn(iNum);
		pathRecord.setNumber(iPosNum);
		pathRecord.setPositions(list);
		
		mapEvent.ReturnPathRecordPosition(pathRecord);
	}
	
	public void ReturnPosition(int iNodeID,int iType,int iID,double dMapJing,double dMapWei,int iDirection){
		if(mapEvent == null)
			return;
		
		
		Position position = new Position(iNodeID,iType,dMapJing,dMapWei,iDirection);
		
		
		
		// iID is not stored in the Position and is passed to the listener as a separate argument.
		mapEvent.ReturnPosition(iID, position);
	}
	
	
	public void ReturnGroupInfo(int iGroupID,int iCustData1,String sCustData2){
		if(userSessionEvent == null)
			return;
		
		
		// The fourth Group constructor argument is always 0 here.
		Group oGroup  = new Group(iGroupID,iCustData1,sCustData2,0);
			
		userSessionEvent.ReturnGroupInfo(oGroup);
	}
	
	public void UserInputKey(int iInputKeyType, int iKeyData){
		if(inputKeyEvent == null)
			return;
		
		inputKeyEvent.UserInputKey(iInputKeyType, iKeyData);
	}
	
	/**
	 * The generic custom data fields map onto group member fields: iCustData1 becomes the user id,
	 * iCustData2 the user type, iUserPriv the right and iCustData3 the rename string.
	 */
	public void ReturnGroupUserInfo(int iGroupID,int iCustData1,int iCustData2, int iUserPriv, String iCustData3){
		if(userSessionEvent == null)
			return;
		
		
		GroupMember oGroupUser = new GroupMember();
		oGroupUser.setGroupid(iGroupID);
		oGroupUser.setUserid(iCustData1);
		oGroupUser.setUser_type(iCustData2);
		oGroupUser.setRight(iUserPriv);
		oGroupUser.setRename(iCustData3);		
		
		userSessionEvent.ReturnGroupUserInfo(oGroupUser);
	}
	
	//白板服务器命令数据交给主线程处理
	private void RecvServerCommandData(int iretcommanddata){
		Message oMsg = new Message();
		oMsg.what = ON_RECV_WB_SERVER_COMMAND_DATA;
		oMsg.arg1 = iretcommanddata;
		myHandler.sendMessage(oMsg);
	}	
	/**
	 * Whiteboard server login results and status go straight to the whiteboard listener.
	 */
	private void LoginDataServerResult(int iloginerrcode,String sreterrdes, short sSrvPort){
		if(whiteBoardEvent == null)
			return;
		    whiteBoardEvent.LoginDataServerResult(iloginerrcode, sreterrdes,sSrvPort);
	}
	
	private void LoginDataServerStatus(int iStatus){
		if(whiteBoardEvent == null)
			return;
        whiteBoardEvent.LoginDataServerStatus(iStatus);
	}
	
	/**
	 * Page-scoped whiteboard edits carry the page id first and are forwarded unchanged.
	 */
	private void UserMoveObject(int iPageID,int iObjectID,int iMoveX,int iMoveY){
		if(whiteBoardEvent == null)
			return;
        whiteBoardEvent.UserMoveObject(iPageID, iObjectID, iMoveX, iMoveY);
	}
	private void UserDeleteObject(int iPageID,int iObjectID){
		if(whiteBoardEvent == null)
			return;
        whiteBoardEvent.UserDeleteObject(iPageID, iObjectID);
	}
	
	private void UserClearObject(int iPageID,int iObjType){
		if(whiteBoardEvent == null)
			return;
        whiteBoardEvent.UserClearObject(iPageID, iObjType);
	}
	
	private void UserShowPoint(int iPageID,boolean isCanShow){
		if(whiteBoardEvent == null)
			return;
        whiteBoardEvent.UserShowPoint(iPageID, isCanShow);
	}
	
	private void UserMovePoint(int iPageID,int iMoveX,int iMoveY){
		if(whiteBoardEvent == null)
			return;
        whiteBoardEvent.UserMovePoint(iPageID, iMoveX, iMoveY);
	}
	
	private void UserOperationLock(int iPageID,boolean isCanLock){
		if(whiteBoardEvent == null)
			return;
        whiteBoardEvent.UserOperationLock(iPageID, isCanLock);
	}
	
	/**
	 * Drawn line, pen and rectangle objects are forwarded as received, with no copy or check on
	 * their contents.
	 */
	private void OnAddLine(int iPageID,WBLineObj oLine){
		if(whiteBoardEvent == null)
			return;
		
		whiteBoardEvent.OnAddLine(iPageID, oLine);
		
	}
	
    private void OnAddPen(int iPageID,WBPenObj oPen){
    	if(whiteBoardEvent == null)
			return;
    	whiteBoardEvent.OnAddPen(iPageID, oPen);
		
	}
	
    private void OnAddRect(int iPageID,WBRectObj oRect){
    	if(whiteBoardEvent == null)
			return;
    	whiteBoardEvent.OnAddRect(iPageID, oRect);
		
	}
	
}
