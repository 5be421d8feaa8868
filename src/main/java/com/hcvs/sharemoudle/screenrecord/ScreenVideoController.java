package com.hcvs.sharemoudle.screenrecord;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.nio.ByteBuffer;

/**
 * Records the screen: a VirtualDisplay of the screen feeds an H.264 MediaCodec encoder, whose
 * every output buffer, codec config included, goes to the OnVideoEncodeListener.
 */
public class ScreenVideoController {
    private static final String TAG = "ScreenVideoController";
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 30;
    private static final int I_FRAME_INTERVAL = 1;

    /** Short side of the recording per definition index: 360P, 480P, 720P, 1080P. */
    public static final int[] DEFINITIONS = {360, 480, 720, 1080};
    /** Bit rate in kbit/s per code rate index. */
    public static final int[] CODE_RATES = {512, 1024, 2048, 4096};

    private final Context mContext;
    private final MediaProjectionManager mManager;
    private final int mResultCode;
    private final Intent mData;
    private int mDefinition = 2;
    private int mCodeRate = 2;
    private OnVideoEncodeListener mListener;

    private MediaProjection mProjection;
    private VirtualDisplay mVirtualDisplay;
    private MediaCodec mEncoder;
    private Thread mDrainThread;
    private volatile boolean mRunning;

    public ScreenVideoController(Context context, MediaProjectionManager manager, int resultCode, Intent data) {
        mContext = context;
        mManager = manager;
        mResultCode = resultCode;
        mData = data;
    }

    /** Index into CODE_RATES; an index out of range is ignored. */
    public void setCodeRate(int index) {
        if (index >= 0 && index < CODE_RATES.length) {
            mCodeRate = index;
        }
    }

    /** Index into DEFINITIONS; an index out of range is ignored. */
    public void setDefinition(int index) {
        if (index >= 0 && index < DEFINITIONS.length) {
            mDefinition = index;
        }
    }

    public void setVideoEncoderListener(OnVideoEncodeListener listener) {
        mListener = listener;
    }

    /**
     * The screen's aspect kept, its short side at the chosen definition, both sides even.
     */
    public VideoConfiguration getmVideoConfiguration() {
        DisplayMetrics metrics = screen();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        float scale = (float) DEFINITIONS[mDefinition] / shortSide;
        VideoConfiguration configuration = new VideoConfiguration();
        configuration.width = Math.round(metrics.widthPixels * scale) / 2 * 2;
        configuration.height = Math.round(metrics.heightPixels * scale) / 2 * 2;
        configuration.maxBps = CODE_RATES[mCodeRate];
        return configuration;
    }

    public synchronized void start() {
        if (mRunning) {
            return;
        }
        if (mProjection == null) {
            mProjection = mManager.getMediaProjection(mResultCode, mData);
        }
        if (mProjection == null) {
            Log.e(TAG, "no MediaProjection for this grant; screen recording not started");
            return;
        }
        VideoConfiguration configuration = getmVideoConfiguration();
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, configuration.width, configuration.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, configuration.maxBps * 1024);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            mEncoder = MediaCodec.createEncoderByType(MIME);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            Surface input = mEncoder.createInputSurface();
            mVirtualDisplay = mProjection.createVirtualDisplay(TAG, configuration.width, configuration.height,
                    screen().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, input, null, null);
            mEncoder.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot start the screen encoder", e);
            stop();
            return;
        }
        mRunning = true;
        final MediaCodec encoder = mEncoder;
        mDrainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                drain(encoder);
            }
        }, TAG);
        mDrainThread.start();
    }

    public synchronized void stop() {
        mRunning = false;
        if (mDrainThread != null) {
            try {
                mDrainThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mDrainThread = null;
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mEncoder != null) {
            try {
                mEncoder.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop encoder: " + e);
            }
            mEncoder.release();
            mEncoder = null;
        }
        if (mProjection != null) {
            mProjection.stop();
            mProjection = null;
        }
    }

    private void drain(MediaCodec encoder) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (mRunning) {
            int index = encoder.dequeueOutputBuffer(info, 10000);
            if (index < 0) {
                continue;
            }
            ByteBuffer output = encoder.getOutputBuffer(index);
            OnVideoEncodeListener listener = mListener;
            if (listener != null && output != null) {
                listener.onVideoEncode(output, info);
            }
            encoder.releaseOutputBuffer(index, false);
        }
    }

    private DisplayMetrics screen() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
