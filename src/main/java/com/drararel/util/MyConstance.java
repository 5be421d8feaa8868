package com.drararel.util;

/**
 * 常量定义
 *
 */
public class MyConstance {
    // 服务器上启动采集的唯一标识
    public static final int HCVS_REMOTE_CONTROL_ID = 20130903;
    // 服务器上,启动采集的TCP监听的端口.
    public static final short HCVS_REMOTE_CONTROL_TCP_PORT = 9928;
}
