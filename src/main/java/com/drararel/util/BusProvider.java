package com.drararel.util;

import com.squareup.otto.Bus;

/**
 * 全局唯一的事件总线
 */
public class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
