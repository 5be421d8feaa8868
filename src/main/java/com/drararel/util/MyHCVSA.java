/*
 * Lazily creates one shared HCVSA object on first request and returns that same object afterwards.
 */
package com.drararel.util;

import hcvs.hcvsa.HCVSA;

/**
 * 全局的HCVS数据 主要是登录数据,以使多个Activity能共享
 *
 */
public class MyHCVSA {
    private static HCVSA myHCVSA = null;
    public static synchronized HCVSA getHCVSA(){
        if(null == myHCVSA){
            myHCVSA = new HCVSA();
        }
        return myHCVSA;
    }
}
