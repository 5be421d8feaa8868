/*
 * Holds one lazily created VideoCapture shared by all callers, plus three login status codes.
 */
package com.drararel.util;

import hcvs.videocapture.VideoCapture;

/**
 * 《远程视频采集接口》
 * 单例
 *
 */
public class MyVideoCapture {

    private static VideoCapture videoCapture = null;
    public static synchronized VideoCapture getInstance() {
        if (videoCapture == null) {
            videoCapture = new VideoCapture();
        }
        return videoCapture;
    }

    /**
     * The constructor sets no state; the shared VideoCapture comes only from getInstance.
     */
    public MyVideoCapture() {

    }

    public static final int HCVS_LOGIN_STATUS_NO_LOGIN = 0;//没有登录
    public static final int HCVS_LOGIN_STATUS_LOGING = 1;// 正在登录
    public static final int HCVS_LOGIN_STATUS_LOGINED = 2;// 已经登录成功
}
