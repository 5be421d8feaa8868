/*
 * Native push-to-talk controls, with constants for target types, broadcast types and login states.
 * PTTStart takes a call type, condition and id and reports success as a boolean. GetPTTLoginStatus
 * returns an int whose values the login constants name.
 */
package hcvs.hcvsa;

public class PTTMoudle
{
	public static final int PTT_TYPE_USER = 0; //用户
	public static final int PTT_TYPE_DEPART = 1; //部门
	public static final int PTT_TYPE_GROUP = 2; // 多人通话

	/**
	 * Lists the three PTT types with department first, not in numeric order, so an index is not
	 * the type value: index 0 holds 1.
	 */
	public static final int[] ARRAY_PTT_TYPE =
			{
					PTTMoudle.PTT_TYPE_DEPART, PTTMoudle.PTT_TYPE_USER, PTTMoudle.PTT_TYPE_GROUP
			};

	public static final int BROADCAST_TYPE_USER = 10; //用户
	public static final int BROADCAST_TYPE_DEPART = 11; //部门
	public static final int BROADCAST_TYPE_GROUP = 12; // 多人通话

	/**
	 * Same order as the PTT array; each broadcast type is its PTT type plus 10, so department is 1
	 * and 11.
	 */
	public static final int[] ARRAY_BROADCAST_TYPE =
			{
					PTTMoudle.BROADCAST_TYPE_DEPART,
					PTTMoudle.BROADCAST_TYPE_USER,
					PTTMoudle.BROADCAST_TYPE_GROUP
			};

	//PTT开始
	public native boolean PTTStart(int calltype, int calltocondition, int call_id);

	//PTT结束
	public native void PTTStop();

	//PTT 登陆状态定义
	public static final int PTT_LOGIN_STATUS_NOLOGIN = 0; // 未登录
	public static final int PTT_LOGIN_STATUS_LOGING = 1; // 正在登录
	public static final int PTT_LOGIN_STATUS_LOGINED = 2; // 已登录

	//获取PTT的登陆状态
	public native int GetPTTLoginStatus();
}
