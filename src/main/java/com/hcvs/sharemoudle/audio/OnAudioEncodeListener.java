package com.hcvs.sharemoudle.audio;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Receives each encoded audio buffer with its buffer info.
 */
public interface OnAudioEncodeListener {
    void onAudioEncode(ByteBuffer bb, MediaCodec.BufferInfo bi);
}
