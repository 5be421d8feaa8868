/*
 * Native-only bridge to the user session layer: it looks up session ids, numbers, names, rights
 * and User records by user id, account or session id, invites, accepts, rejects or ends calls,
 * sends messages, and requests organization and group member data. No Java logic runs here, so
 * every result comes from the native side.
 */
package hcvs.hcvsa;

import hcvs.hcvca.bean.Depart;
import hcvs.hcvca.bean.User;

public class UserSessionMoudle 
{
	//获得用户会话ID
	public native int GetSessionIdByUserID(int userid);
	
	//通过用户账号呼叫某个用户
	public native void SendCallInviteToUserByAccount(String account, int userright);
	
	//给用户发送呼叫消息
	public native void SendCallInviteToUser(int userid, int userright);
	
	//请求获得组织结构的节点信息
	public native void RequestGetDepartInfo(int departid);
	
	//获得用户姓名
	public native String GetUserName(int userid);
	
	//给用户发送呼忙结束通话信息
	public native void SendCallBusyToUser(int userid, int userright);
	
	/**
	 * The message and its length iLen are passed separately, along with a callType and a timeOut,
	 * and all of them go unchanged to native code.
	 */
	public native void SendMessageToUser(int callType, int userid, String message, int iLen, int timeOut);
	
	
	public native int GetSessionNumberByUserID(int userid);
	
	public native String GetMyName();
	
	public native void OnMyAcceptCall(int callType, int modeid);
	
	public native void OnMyRejectCall(int callType, int modeid);
	
	public native void OnMyCallHandUp(int callType, int modeid);
	
	public native void RequestGroupUserInfo();
	
	
	//获得自己的会话ID
	public native int GetMySessionid();
	
	public native int GetMyUserid();
	
	public native User FindUserByAccount(String account);
	
	public native User FindUserSession(int sessionid);
	
	public native int FindDepart(Depart depart, int departid);
	
	public native User FindUser(int userid);
	
	
	//获得用户权限
	public native int GetUserSessionRight(int userid);
}
