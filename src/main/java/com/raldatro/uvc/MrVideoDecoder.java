package com.raldatro.uvc;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Decodes one camera stream with MediaCodec and renders each decoded frame to a surface.
 */
public class MrVideoDecoder {
	public static final String TAG = "MRCamera/MrVideoDecoder";

	// Waits at most 10 ms for a free input buffer; a frame that finds none is dropped.
	private static final long TIMEOUT_US = 10000;

	private MediaCodec mCodec;
	private MediaCodec.BufferInfo mBufferInfo;
	private boolean mStart = false;
	private long mFrameCount = 0;

	/**
	 * Configures and starts a decoder of the given MIME type that renders to surface. On failure
	 * the decoder stays stopped and getStart returns false.
	 */
	public synchronized void createDecoder(int width, int height, String mime, Surface surface) {
		release();
		try {
			mCodec = MediaCodec.createDecoderByType(mime);
			MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
			mCodec.configure(format, surface, null, 0);
			mCodec.start();
			mBufferInfo = new MediaCodec.BufferInfo();
			mFrameCount = 0;
			mStart = true;
		} catch (Exception e) {
			Log.e(TAG, "create decoder " + mime + " " + width + "x" + height + " failed", e);
			release();
		}
	}

	public synchronized boolean getStart() {
		return mStart;
	}

	/**
	 * Queues the first size bytes of data and releases every decoded frame that is ready to the
	 * surface.
	 */
	public synchronized void decodeFrame(byte[] data, int size) {
		if (!mStart) {
			return;
		}
		int inputIndex = mCodec.dequeueInputBuffer(TIMEOUT_US);
		if (inputIndex >= 0) {
			ByteBuffer input = mCodec.getInputBuffer(inputIndex);
			input.clear();
			input.put(data, 0, size);
			mCodec.queueInputBuffer(inputIndex, 0, size, mFrameCount++ * 1000000L / 30, 0);
		}
		int outputIndex;
		while ((outputIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 0)) >= 0) {
			mCodec.releaseOutputBuffer(outputIndex, true);
		}
	}

	public synchronized void release() {
		mStart = false;
		if (mCodec == null) {
			return;
		}
		try {
			mCodec.stop();
		} catch (Exception e) {
			Log.w(TAG, "stop decoder: " + e);
		}
		mCodec.release();
		mCodec = null;
		mBufferInfo = null;
	}
}
