/*
 * Hands out one lazily created RemoteControl shared by all callers; the synchronized getter stops
 * two threads from each creating one.
 */
package com.drararel.util;

import hcvs.videocapture.RemoteControl;

/**
 * 《获取采集终端》
 * 单例
 *
 */
public class MyRemoteControl {

    private static RemoteControl remoteControl = null;

    public static synchronized RemoteControl getInstance() {
        if (remoteControl == null) {
            remoteControl = new RemoteControl();
        }
        return remoteControl;
    }
}
