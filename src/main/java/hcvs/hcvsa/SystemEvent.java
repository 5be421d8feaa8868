/*
 * Declares the callbacks a client implements to hear about its CMS session: login status and login
 * results, a forced logout, the end of a reconnect's initialization, VTDU server connection
 * details, file download progress and a newly found version. The int constants give the values
 * those callbacks carry. Status codes go with OnCMSLoginStatus and result codes with
 * OnCMSLoginResult, as the method comments state.
 */
package hcvs.hcvsa;

public interface SystemEvent 
{
	//登陆账户的状态变化，取值见HCVS_LOGIN_STATUS_*
	public void OnCMSLoginStatus(int isOK);

	//CMS登陆请求的返回结果，取值见HCVS_LOGIN_RESULT_*
	public void OnCMSLoginResult(int isOK);
	
	//CMS强制用户下线
	public void OnCMSForceUserOffline();
	
	//松散型会议断链后一次执行重连后的全部初始化连接过程结束
	public void OnCMSLoginEnd();
	
	//查询VTDU服务器连接信息
	public void OnVTDUConnectInfo(int svrid, int svrport, String svrip);
	
	//返回客户端下载文件的进度, type为下载文件类型
	public void OnDownloadFileEvent(int type, int percent);
	
	//发现新版本 参数为版本号
	public void OnCMSNewVersion(String ver);
	
	
	
	
	//登陆账户的状态
	public final static int HCVS_LOGIN_STATUS_NO_LOGIN                     = 0;
	/**
	 * OnCMSLoginStatus reports one of these three states, running from 0 for not logged in to 2
	 * for logged in.
	 */
	public final static int HCVS_LOGIN_STATUS_LOGING                       = 1;
	public final static int HCVS_LOGIN_STATUS_LOGINED                      = 2;
	
	//产品版本信息检测的返回结果
	public final static int HCVS_LOGIN_RESULT_OK                           = 0; //产品版本正确
	public final static int HCVS_LOGIN_RESULT_HAS_USER                     = 1; //有此用户
	public final static int HCVS_LOGIN_RESULT_DB_NO_USER                   = 2; //数据库无此用户
	public final static int HCVS_LOGIN_RESULT_DB_ERROR                     = 3; //数据库错误
	public final static int HCVS_LOGIN_RESULT_PASSWORD_INVALID             = 4; //密码错误
	public final static int HCVS_LOGIN_RESULT_MAX_USER                     = 5; //达到最大用户连接数
	/**
	 * Two separate codes both mean a login timeout, 11 here and 20 below, so a handler that looks
	 * for timeouts must test both values.
	 */
	public final static int HCVS_LOGIN_RESULT_TIME_OUT                     = 11; //登陆超时
	public final static int HCVS_LOGIN_RESULT_ERROR                        = 16; //发生未知错误，不能进行登陆
	public final static int HCVS_LOGIN_RESULT_LOGIN_INIT_OVER              = 17; //内部未完全初始化，不能进行登陆操作 
	public final static int HCVS_LOGIN_RESULT_SERVER_OFFLINE               = 18; //服务器断链，不能进行登陆操作
	public final static int HCVS_LOGIN_RESULT_LOGGING_ON_OTHER             = 19; //其他用户正在登陆，此请求被拒绝
	public final static int HCVS_LOGIN_RESULT_LOGIN_TIME_OUT               = 20; //登陆超时
	public final static int HCVS_LOGIN_RESULT_USER_TYPE_ERROR              = 21; //登陆用户类型有误
	public final static int HCVS_LOGIN_RESULT_ACCOUNT_PENDING              = 22; //登陆用户账号锁定
	public final static int HCVS_LOGIN_RESULT_ACCOUNT_DISABLE              = 23; //登陆用户账号已禁用
	public final static int HCVS_LOGIN_RESULT_ACCOUNT_EXPRIED              = 24; //登陆用户账号已过期
	public final static int HCVS_LOGIN_RESULT_IP_LIMITED                   = 25; //登陆用户IP受限制
	public final static int HCVS_LOGIN_RESULT_SERVER_BUSY                  = 26; //服务器忙，登陆操作过于频繁
	
	//登陆请求的返回结果
	public final static int HCVS_LOGIN_RESULT_NO_CONFERENCE                = 12; //没有此会议
	/**
	 * The request-result codes 12 to 15 fill the gap between 11 and 16 in the group above, so both
	 * groups form one number space for OnCMSLoginResult. No constant uses a value from 6 to 10.
	 */
	public final static int HCVS_LOGIN_RESULT_NO_POPEDOM                   = 13; //此用户的并无进入此会议的权限
	public final static int HCVS_LOGIN_RESULT_LOGIN_DATA_INVALID           = 14; //登陆数据无效
	public final static int HCVS_LOGIN_RESULT_PRODUCT_DIFF                 = 15; //不同产品之间的连接不能进行登陆操作
}
