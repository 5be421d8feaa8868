/*
 * Defines numeric codes for user keys and for the source type of a key action. The single callback
 * UserInputKey receives one code of each kind.
 */
package hcvs.hcvsa;

public interface InputKeyEvent
{
	///*'0'~'9'*/
	int HCVS_USER_KEY_0 = 29;
	/**
	 * The digit codes do not run in order (KEY_0 is 29, KEY_1 is 12, KEY_2 is 17), so a digit
	 * cannot be found by subtracting a base; each code must be looked up.
	 */
	int HCVS_USER_KEY_1 = 12;
	int HCVS_USER_KEY_2 = 17;
	int HCVS_USER_KEY_3 = 14;
	int HCVS_USER_KEY_4 = 16;
	int HCVS_USER_KEY_5 = 21;
	int HCVS_USER_KEY_6 = 18;
	int HCVS_USER_KEY_7 = 20;
	int HCVS_USER_KEY_8 = 25;
	int HCVS_USER_KEY_9 = 22;
	/* '*','#','X','O' */
	int HCVS_USER_KEY_DF = 30;  //#
	int HCVS_USER_KEY_HB = 4;  //*
	int HCVS_USER_KEY_X = 24;  //x
	int HCVS_USER_KEY_O = 2;  //o
	/* 上下左右确认‘HS’，返回 */
	int HCVS_USER_KEY_UP = 5;
	int HCVS_USER_KEY_DOWN = 13;
	int HCVS_USER_KEY_LEFT = 8;
	int HCVS_USER_KEY_RIGHT = 10;
	/* 菜单，对讲 */
	int HCVS_USER_KEY_DN = 65;
	/**
	 * A code of 0 is a real key here, so 0 cannot serve as a "no key" value.
	 */
	int HCVS_USER_KEY_HS = 0;
	/* HOME ,MENU */
	int HCVS_USER_KEY_RETURN = 9;
	int HCVS_USER_KEY_MENU = 67;

	///*/////会议类型上于这里////// */
	int HCVS_USER_KEY_TYPE_MEETING = 0x00BA;
	///*/////桌面类型采集数据////// */
	int HCVS_USER_KEY_TYPE_SCREEN = 0x00FD;
	///*/////摄像头类型采集数据////// */
	int HCVS_USER_KEY_TYPE_CAMERA = 0x10A5B;

	/* 用户有按键动作 */
	void UserInputKey(int nKeyCode, int nKeyType);
}
