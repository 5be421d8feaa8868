package com.hcvs.sharemoudle.screenrecord;

/**
 * Size and bit rate of the screen recording. maxBps is in kbit/s.
 */
public class VideoConfiguration {
    public int width;
    public int height;
    public int maxBps;
}
