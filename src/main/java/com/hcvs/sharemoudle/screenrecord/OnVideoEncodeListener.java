package com.hcvs.sharemoudle.screenrecord;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Receives each output buffer of the screen encoder, codec config included, with its info.
 */
public interface OnVideoEncodeListener {
    void onVideoEncode(ByteBuffer bb, MediaCodec.BufferInfo bi);
}
