/*
 * Serializable holder of the user's capture settings: the recording target's address and port, the
 * live-streaming address, ID and port, and the definition and coding-rate levels. Each field has a
 * declared default and a plain getter and setter, with no checks on the values set.
 */
package com.drararel.bean;

import java.io.Serializable;

public class UserConfig implements Serializable {

    /**
     * Leaves every field at its declared default.
     */
    public UserConfig(){

    }
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /* 屏幕录制的IP */
    private String ip = "192.168.1.198";
    /* 屏幕录制的端口 */
    private int port = 9927;

    /* 直播的IP */
    private String liveStreamingIP = "";
    /* 直播的ID */
    private int liveStreamingID = 0;
    /* 直播端口 */
    private int liveStreamingDUSPort = 9904;

    /* 视频清晰度 */
    private int definition = 2;
    /* 编码速率 */
    private int codeRate = 2;


    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getLiveStreamingIP() {
        return liveStreamingIP;
    }

    public void setLiveStreamingIP(String liveStreamingIP) {
        this.liveStreamingIP = liveStreamingIP;
    }

    public int getLiveStreamingID() {
        return liveStreamingID;
    }

    public void setLiveStreamingID(int liveStreamingID) {
        this.liveStreamingID = liveStreamingID;
    }

    public int getLiveStreamingDUSPort() {
        return liveStreamingDUSPort;
    }

    public void setLiveStreamingDUSPort(int liveStreamingDUSPort) {
        this.liveStreamingDUSPort = liveStreamingDUSPort;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getCodeRate() {
        return codeRate;
    }

    public void setCodeRate(int codeRate) {
        this.codeRate = codeRate;
    }
}
