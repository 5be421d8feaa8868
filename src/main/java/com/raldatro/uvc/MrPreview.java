/*
 * Opens a Uvc camera, sets up to three encoded streams (ids 0, 1, 2) with fixed encoder settings,
 * and routes the frames it receives to up to nine MrVideoDecoder slots, three per stream. The
 * constructor calls initPreview, which opens the camera, reads its sizes, runs initStream for each
 * stream, then registers this object for frames and starts preview. Per-stream arrays cache each
 * setting; the setters update that cache and forward to the camera, and onPreviewFrame reads the
 * cached frame rate mode to choose slots. The SurfaceHolder callbacks create or reuse a slot's
 * decoder when a surface appears and release it when the surface goes; release tears down every
 * slot and the camera.
 */
package com.raldatro.uvc;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MrPreview implements Uvc.PreviewCallback {
    public static final String TAG = "MRCamera/MrPreview";

    /**
     * Event codes passed to Callback.onPreviewEvent: the 0x1xx values report failures, while
     * StartPreview reports a stream that came up.
     */
    public static final int OpenCameraFailed = 0x100;
    public static final int InitUvcBufferFailed = 0x101;
    public static final int OpenStreamFailed = 0x102;
    public static final int StartPreview = 0x200;//not error

    /**
     * getMine picks one of these MIME strings from a stream's cached codec number.
     */
    private static final String MJPEG_MIME = "video/mjpeg";
    private static final String H264_MIME = "video/avc";
    private static final String H265_MIME = "video/hevc";

    private int mCameraId;
    private Uvc mCamera;
    private List<Uvc.Size> mSizes;
    /**
     * Each per-stream array is indexed by stream id 0 to 2, so any other stream_id given to a
     * setter or getter throws ArrayIndexOutOfBoundsException.
     */
    private byte[] mFrameRate = new byte[3];
    private int[] mBitRate = new int[3];
    private byte[] mCodecType = new byte[3];
    private int[] mIDR = new int[3];
    private byte[] mRCMode = new byte[3];
    private byte[] mMinQP = new byte[3];
    private byte[] mMaxQP = new byte[3];
    private byte[] mProfile = new byte[3];
    private byte[] mFrameRateMode = new byte[3];
    /**
     * Stays null for a stream until initStream gets the camera to accept a size; the surface
     * callbacks build their decoders from it.
     */
    private Uvc.Size[] mCurVideoSize = new Uvc.Size[3];
    /**
     * Codec-number-to-name map, built once in the constructor from getVideoCodecs.
     */
    private Map<Integer, String> mDecoders;
    /**
     * True for a stream whose last initStream returned true; the surface callbacks create no
     * decoder for a stream marked false.
     */
    private boolean[] mInitStream = new boolean[3];

    /**
     * Slot = stream id * 3 + offset: offset 0 takes every frame of that stream, offsets 1 and 2
     * take subsets chosen by frame index and frame rate mode in onPreviewFrame.
     */
    private MrVideoDecoder[] mVideoDecoders = new MrVideoDecoder[9];

    public interface Callback {
        void setSize(int ID, Uvc.Size vsize, byte fps);
        void changeFrameRateMode(int ID, byte main_fps, byte sub_fps);
        /**
         * The stream id is -1 when the camera itself failed to open, because no stream is
         * involved.
         */
        void onPreviewEvent(int ID, byte stream_id, int event);
    }

    private MrPreview.Callback mCallback;

    /**
     * Set only when Uvc.open returned a camera; release calls mCamera.release only in that case.
     */
    private boolean bOpened;

    /**
     * The listener must be non-null: initPreview runs here and may call it before the constructor
     * returns.
     */
    public MrPreview(int id, MrPreview.Callback listener) {
        mCameraId = id;
        mCallback = listener;
        mDecoders = getVideoCodecs();
        initPreview();
    }

    /**
     * Reuses an existing camera, so it reopens only after release has cleared mCamera. The sizes
     * must be read before initStream, because getSupportVideoSize walks mSizes and would throw on
     * null. The callback is registered before startPreview so the first frames reach
     * onPreviewFrame.
     */
    public void initPreview() {
        if (mCamera == null) {
            mCamera = Uvc.open(mCameraId);
        }

        if (mCamera == null) {
            Log.e(TAG, "Open camera" + mCameraId + " failed!");
            bOpened = false;
            mCallback.onPreviewEvent(mCameraId, (byte) -1, OpenCameraFailed);
            return;
        }
        bOpened = true;

        mSizes = mCamera.getSupportedFrameSizes();

        initStream();

        mCamera.setPreviewCallback(this);

        mCamera.startPreview();
    }

    public Uvc getCamera() {
        return mCamera;
    }

    /**
     * Only logs; no state is written to the Bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    /**
     * Each stream is tried on its own, so a failed main stream does not stop the sub or third
     * stream. Every failure is reported with OpenStreamFailed. The preview start and the
     * StartPreview events happen only if at least one stream succeeded, and then only for the
     * streams that did.
     */
    public void initStream() {
        if (!initStream((byte) 0)) {
            Log.e(TAG, (mCameraId == 1 ? "Local camera" : "HDMI camera") +
                    " init main stream failed!");
            mInitStream[0] = false;
            mCallback.onPreviewEvent(mCameraId, (byte) 0, OpenStreamFailed);
        } else {
            mInitStream[0] = true;
        }

        if (!initStream((byte) 1)) {
            Log.e(TAG, (mCameraId == 1 ? "Local camera" : "HDMI camera") +
                    " init sub stream failed!");
            mInitStream[1] = false;
            mCallback.onPreviewEvent(mCameraId, (byte) 1, OpenStreamFailed);
        } else {
            mInitStream[1] = true;
        }

        if (!initStream((byte) 2)) {
            Log.e(TAG, (mCameraId == 1 ? "Local camera" : "HDMI camera") +
                    " init third stream failed!");
            mInitStream[2] = false;
            mCallback.onPreviewEvent(mCameraId, (byte) 2, OpenStreamFailed);
        } else {
            mInitStream[2] = true;
        }

        if (mInitStream[0] || mInitStream[1] || mInitStream[2]) {
            startCameraPreview();

            if (mInitStream[0]) {
                mCallback.onPreviewEvent(mCameraId, (byte) 0, StartPreview);
            }

            if (mInitStream[1]) {
                mCallback.onPreviewEvent(mCameraId, (byte) 1, StartPreview);
            }

            if (mInitStream[2]) {
                mCallback.onPreviewEvent(mCameraId, (byte) 2, StartPreview);
            }
        }
    }

    /**
     * The camera calls run in a fixed order and return false at the first non-zero result, except
     * for the bitrate call. Each cached value is written before its call, so after a failure the
     * cache can hold a value the camera refused. For example, a failing setStreamIDR leaves mIDR
     * at 90 and mCurVideoSize set, while mFrameRate keeps its earlier value.
     */
    public boolean initStream(byte streamIndex) {
        if (mCamera.openStream(streamIndex) != 0) {
            Log.e(TAG, (mCameraId == 1 ? "Local camera" : "HDMI camera") +
                    " open " + (streamIndex == 0 ? "main" : "sub") + " stream failed!");
            return false;
        }

        // 5 = H.264
        mCodecType[streamIndex] = 5;
        if (mCamera.setStreamEncodeType(streamIndex, mCodecType[streamIndex]) != 0) {
            Log.e(TAG, "Set codec type failed!");
            return false;
        }

        // Null when the camera reported no sizes, and then the stream fails.
        Uvc.Size s = getSupportVideoSize(streamIndex);
        if (s == null) {
            Log.e(TAG, "get support video size failed");
            return false;
        }

        if (mCamera.setStreamVideoSize(streamIndex, s) != 0) {
            Log.e(TAG, "Set video size failed!");
            return false;
        }
        // Cached only after the camera accepted the size, so a non-null entry means a size the
        // device took.
        mCurVideoSize[streamIndex] = s;

        mIDR[streamIndex] = 90;
        if (mCamera.setStreamIDR(streamIndex, mIDR[streamIndex]) != 0) {
            Log.e(TAG, "Set IDR failed!");
            return false;
        }

        // Defaults: profile 0, frame rate mode 0 and RC mode 0 are the first entries of
        // getProfiles, getFrameRateModes and getRCModes. QP 5 to 51 falls inside the 0 to 51 range
        // listed by getMinQPs and getMaxQPs.
        mProfile[streamIndex] = 0;
        mFrameRateMode[streamIndex] = 0;
        mBitRate[streamIndex] = 2048;
        mRCMode[streamIndex] = 0;
        mMinQP[streamIndex] = 5;
        mMaxQP[streamIndex] = 51;
        // A bitrate failure is only logged, so the stream still counts as initialised.
        if (mCamera.setStreamBitRate(streamIndex, mCodecType[streamIndex], mRCMode[streamIndex], mMinQP[streamIndex], mMaxQP[streamIndex], mBitRate[streamIndex]) != 0) {
            Log.e(TAG, "Set bitrate failed!");
        }

        mFrameRate[streamIndex] = 30;
        if (mCamera.setStreamFrameRate(streamIndex, mFrameRate[streamIndex]) != 0) {
            Log.e(TAG, "Set frame rate failed!");
            return false;
        }

        return true;
    }

    /**
     * Sends the listener the frame rate modes of streams 0 and 1 and the cached size of stream 0.
     * setSize's fps argument receives stream 0's frame rate mode, which is 0 after initStream, not
     * mFrameRate.
     */
    private void startCameraPreview() {
        mCallback.changeFrameRateMode(mCameraId, mFrameRateMode[0], mFrameRateMode[1]);
        mCallback.setSize(mCameraId, getSize((byte)0), mFrameRateMode[0]);
    }

    /**
     * Releases the decoder but leaves the object in its slot, so the next surfaceCreated reuses it
     * and calls createDecoder on it again.
     */
    private void stopMainPreview(int count) {
        if (mVideoDecoders[count] != null) {
            mVideoDecoders[count].release();
        }
    }

    /**
     * Same body as stopMainPreview; used by the callbacks for slots 3 to 8.
     */
    private void stopSubPreview(int count) {
        if (mVideoDecoders[count] != null) {
            mVideoDecoders[count].release();
        }
    }

    /**
     * Each slot is nulled after release, so frames that arrive later skip it and a later surface
     * builds a new decoder. mCamera is set to null so initPreview can open the camera again. The
     * setters need a camera and throw NullPointerException after this.
     */
    public void release() {
        if (mVideoDecoders != null) {
            for (int i = 0; i < mVideoDecoders.length; i++) {
                if (mVideoDecoders[i] != null) {
                    mVideoDecoders[i].release();
                    mVideoDecoders[i] = null;
                }
            }
        }

        if (mCamera != null) {
            if (bOpened) {
                mCamera.release();
            }
            mCamera = null;
        }
    }

    /**
     * Each setter writes the cache first, whatever the camera returns, and passes back the
     * camera's status; initStream treats 0 as success.
     */
    public int setEncodeType(byte stream_id, byte type) {
        mCodecType[stream_id] = type;
        return mCamera.setStreamEncodeType(stream_id, type);
    }

    public int setVideoSize(byte stream_id, Uvc.Size size) {
        mCurVideoSize[stream_id] = size;
        return mCamera.setStreamVideoSize(stream_id, size);
    }

    public int setIDR(byte stream_id, int idr_interval) {
        mIDR[stream_id] = idr_interval;
        return mCamera.setStreamIDR(stream_id, idr_interval);
    }

    /**
     * Bitrate, RC mode, min QP and max QP all go through one setStreamBitRate call, so each of
     * these setters resends the other cached values. After the defaults, setMinQP(0, 10) sends
     * codec 5, RC mode 0, min QP 10, max QP 51 and bitrate 2048.
     */
    public int setBitrate(byte stream_id, int bitrate) {
        mBitRate[stream_id] = bitrate;
        return mCamera.setStreamBitRate(stream_id, mCodecType[stream_id], mRCMode[stream_id], mMinQP[stream_id], mMaxQP[stream_id], bitrate);
    }

    public int setRCMode(byte stream_id, byte mode) {
        mRCMode[stream_id] = mode;
        return mCamera.setStreamBitRate(stream_id, mCodecType[stream_id], mode, mMinQP[stream_id], mMaxQP[stream_id], mBitRate[stream_id]);
    }

    public int setMinQP(byte stream_id, byte minqp) {
        mMinQP[stream_id] = minqp;
        return mCamera.setStreamBitRate(stream_id, mCodecType[stream_id], mRCMode[stream_id], minqp, mMaxQP[stream_id], mBitRate[stream_id]);
    }

    public int setMaxQP(byte stream_id, byte maxqp) {
        mMaxQP[stream_id] = maxqp;
        return mCamera.setStreamBitRate(stream_id, mCodecType[stream_id], mRCMode[stream_id], mMinQP[stream_id], maxqp, mBitRate[stream_id]);
    }

    public int setFrameRate(byte stream_id, byte fps) {
        mFrameRate[stream_id] = fps;
        return mCamera.setStreamFrameRate(stream_id, fps);
    }

    /**
     * Profile and frame rate mode share setStreamProfile, so each of these two setters resends the
     * other's cached value.
     */
    public int setProfile(byte stream_id, byte profile) {
        mProfile[stream_id] = profile;
        return mCamera.setStreamProfile(stream_id, profile, mFrameRateMode[stream_id]);
    }

    /**
     * The new mode also changes which frames onPreviewFrame gives to a stream's second and third
     * slots.
     */
    public int setFrameRateMode(byte stream_id, byte mode) {
        mFrameRateMode[stream_id] = mode;
        return mCamera.setStreamProfile(stream_id, mProfile[stream_id], mode);
    }

    /**
     * The getters return the cached value, not a value read back from the camera.
     */
    public int getCurrentCodecType(byte stream_id) {
        return mCodecType[stream_id];
    }

    public int getCurrentIFrame(byte stream_id) {
        return mIDR[stream_id];
    }

    public int getCurrentBitRate(byte stream_id) {
        return mBitRate[stream_id];
    }

    public byte getCurrentFps(byte stream_id) {
        return mFrameRate[stream_id];
    }

    public byte getCurRCMode (byte stream_id) {
        return mRCMode[stream_id];
    }

    public byte getCurMinQp (byte stream_id) {
        return mMinQP[stream_id];
    }

    public byte getCurMaxQP (byte stream_id) {
        return mMaxQP[stream_id];
    }

    public byte getCurProfile (byte stream_id) {
        return mProfile[stream_id];
    }

    public byte getCurFrameRateMode (byte stream_id) {
        return mFrameRateMode[stream_id];
    }

    // sub stream prefers 240x960, otherwise the largest supported size is used
    private Uvc.Size getSupportVideoSize(byte streamIndex) {
        // Sizes are compared by area only, so with the 240x960 preference, a 960x240 or 480x480
        // entry (230400 pixels) also matches and ends the loop.
        Uvc.Size s = null;
        for (int i = 0; i < mSizes.size(); i++) {
            Uvc.Size uvcSize = mSizes.get(i);
            if (streamIndex == 1 && uvcSize.width * uvcSize.height == 240 * 960) {
                s = uvcSize;
                break;
            }
            // The strict greater-than keeps the first of two equal-area sizes. For stream 1 with
            // no area match, this gives the largest size, as it does for streams 0 and 2.
            if (s == null || uvcSize.width * uvcSize.height > s.width * s.height) {
                s = uvcSize;
            }
        }
        return s;
    }

    /**
     * Holds 65535 entries, 0 through 65534.
     */
    public List<Integer> getIFrames() {
        int num = 0xFFFF;
        List<Integer> array = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            array.add(i);
        }
        return array;
    }

    /**
     * Holds 52 entries, 0 through 51.
     */
    public List<Byte> getMinQPs() {
        int num = 52;
        List<Byte> array = new ArrayList<>();
        for (byte i = 0; i < num; i++) {
            array.add(i);
        }
        return array;
    }

    public List<Byte> getMaxQPs() {
        int num = 52;
        List<Byte> array = new ArrayList<>();
        for (byte i = 0; i < num; i++) {
            array.add(i);
        }
        return array;
    }

    /**
     * Holds 10240 entries, 0 through 10239, which fits in a short.
     */
    public List<Short> getBitRates() {
        int num = 10 * 1024;
        List<Short> array = new ArrayList<>();
        for (short i = 0; i < num; i++) {
            array.add(i);
        }
        return array;
    }

    /**
     * Holds 1 through 30. add(i, ...) appends, because i always equals the list's current size.
     */
    public List<Integer> getCameraFrameRates() {
        int num = 30;
        List<Integer> array = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            array.add(i, i + 1);
        }
        return array;
    }

    /**
     * Keys are the codec numbers that initStream and getMine use.
     */
    public Map<Integer, String> getVideoCodecs() {
        Map<Integer, String> array = new ArrayMap<>();
        array.put(5, "H.264");
        array.put(7, "H.265");
        return array;
    }

    public Map<Integer, String> getProfiles() {
        Map<Integer, String> array = new ArrayMap<>();
        array.put(0, "BP");
        array.put(1, "MP");
        array.put(2, "HP");
        return array;
    }

    /**
     * A mode's list index equals its value, 0 to 2, which onPreviewFrame compares against 1 and 2.
     */
    public List<String> getFrameRateModes() {
        List<String> array = new ArrayList<>();
        array.add(0, "1X");
        array.add(1, "2X");
        array.add(2, "4X");
        return array;
    }

    public Map<Integer, String> getRCModes() {
        Map<Integer, String> array = new ArrayMap<>();
        array.put(0, "CBR");
        array.put(1, "VBR");
        array.put(2, "FIXQP");
        return array;
    }

    /**
     * Builds the same 1 to 30 list as getCameraFrameRates.
     */
    public List<Integer> getFrameRates() {
        int num = 30;
        List<Integer> array = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            array.add(i, i + 1);
        }
        return array;
    }

    public List<Uvc.Size> getCameraSizes() {
        return mSizes;
    }

    /**
     * Null for a stream whose initStream never reached a size the camera accepted.
     */
    public Uvc.Size getSize(byte stream_id) {
        return mCurVideoSize[stream_id];
    }

    public String getMine(byte stream_id) {
        // 5 = H.264, 7 = H.265, 1 = MJPEG
        if (mCodecType[stream_id] == 5) {
            return H264_MIME;
        }

        if (mCodecType[stream_id] == 7) {
            return H265_MIME;
        }

        if (mCodecType[stream_id] == 1) {
            return MJPEG_MIME;
        }

        // Any other codec number falls back to the H.264 MIME type.
        return H264_MIME;
    }

    @Override
    public void onPreviewFrame(byte[] data, Uvc camera) {
        if (data == null || mVideoDecoders == null) {
            return;
        }

        int size = data.length;
        // first byte: bits 0-1 stream id, bits 2-6 frame index, bit 7 frame type
        int info = data[0];
        // data[0] is overwritten before any decoder sees the buffer: it becomes 0 when data[1] is
        // 0 and -1 (0xFF) otherwise.
        if (data[1] == 0) {
            data[0] = 0;
        } else {
            data[0] = -1;
        }

        byte stream_id = (byte) (info & 0x03);
        byte frame_index = (byte) ((info & 0x7C) >> 2);
        int frame_type = (info & 0x80);
        // Decoder slots are fixed per stream: 0-2 take stream 0, 3-5 take stream 1, and 6-8 take
        // stream 2. A stream id of 3 reaches no decoder here.
        if (stream_id == 0) {
            //main stream
            if (mVideoDecoders[0] != null && mVideoDecoders[0].getStart()) {
                try {
                    mVideoDecoders[0].decodeFrame(data, size);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            // With stream 0 in mode 1, frame indexes 0 and 1 are passed; in mode 2, indexes 0 to
            // 2. Mode 0 passes nothing to this slot.
            if (mVideoDecoders[1] != null && mVideoDecoders[1].getStart()) {
                if ((mFrameRateMode[0] == 1) && ((frame_index == 0) || (frame_index == 1))) {
                    try {
                        mVideoDecoders[1].decodeFrame(data, size);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                } else if ((mFrameRateMode[0] == 2) && ((frame_index == 0) || (frame_index == 1) || (frame_index == 2))) {
                    try {
                        mVideoDecoders[1].decodeFrame(data, size);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Slot 2 gets frame indexes 0 and 1 in the main stream's mode 2 only.
            if (mVideoDecoders[2] != null && mVideoDecoders[2].getStart()) {
                if ((mFrameRateMode[0] == 2) && ((frame_index == 0) || (frame_index == 1))) {
                    try {
                        mVideoDecoders[2].decodeFrame(data, size);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (stream_id == 1 || stream_id == 2) {
            //sub stream in slots 3-5, third stream in slots 6-8
            int slot = stream_id * 3;
            if (mVideoDecoders[slot] != null && mVideoDecoders[slot].getStart()) {
                try {
                    mVideoDecoders[slot].decodeFrame(data, size);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            // The next two slots use the same gating as slots 1 and 2, keyed on the stream's own
            // frame rate mode.
            if (mVideoDecoders[slot + 1] != null && mVideoDecoders[slot + 1].getStart()) {
                if ((mFrameRateMode[stream_id] == 1) && ((frame_index == 0) || (frame_index == 1))) {
                    try {
                        mVideoDecoders[slot + 1].decodeFrame(data, size);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                } else if ((mFrameRateMode[stream_id] == 2) && ((frame_index == 0) || (frame_index == 1) || (frame_index == 2))) {
                    try {
                        mVideoDecoders[slot + 1].decodeFrame(data, size);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Frames reach this slot only in mode 2, with frame index 0 or 1.
            if (mVideoDecoders[slot + 2] != null && mVideoDecoders[slot + 2].getStart()) {
                if ((mFrameRateMode[stream_id] == 2) && ((frame_index == 0) || (frame_index == 1))) {
                    try {
                        mVideoDecoders[slot + 2].decodeFrame(data, size);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * All three methods are empty, so a surface using this callback gets no decoder and shows no
     * frames.
     */
    public SurfaceHolder.Callback mMainStreamCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    public SurfaceHolder.Callback mMainStreamAllFpsCallback = new SurfaceHolder.Callback() {
        // If the stream was initialised, its cached size is non-null. An empty slot gets a new
        // decoder; one kept from an earlier surface is created again.
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // When the stream failed to initialise, the slot stays empty and onPreviewFrame skips
            // it.
            if (!mInitStream[0]) {
                return;
            }

            // The decoder takes the size cached now, so a later setVideoSize does not resize it
            // until the surface is created again.
            Uvc.Size s = getSize((byte) 0);
            String mime = getMine((byte) 0);
            if (mVideoDecoders[0] == null) {
                mVideoDecoders[0] = new MrVideoDecoder();
            }
            mVideoDecoders[0].createDecoder(s.width, s.height, mime, holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The decoder object stays in slot 0 for reuse; only release empties the slot.
            stopMainPreview(0);
        }
    };

    /**
     * Fills slot 1, which onPreviewFrame feeds only while stream 0's frame rate mode is 1 or 2.
     */
    public SurfaceHolder.Callback mMainStream2FpsCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!mInitStream[0]) {
                return;
            }

            Uvc.Size s = getSize((byte) 0);
            String mime = getMine((byte) 0);
            if (mVideoDecoders[1] == null) {
                mVideoDecoders[1] = new MrVideoDecoder();
            }
            mVideoDecoders[1].createDecoder(s.width, s.height, mime, holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopMainPreview(1);
        }
    };

    /**
     * Fills slot 2, which gets frames only while stream 0's frame rate mode is 2.
     */
    public SurfaceHolder.Callback mMainStream4FpsCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!mInitStream[0]) {
                return;
            }

            Uvc.Size s = getSize((byte) 0);
            String mime = getMine((byte) 0);
            if (mVideoDecoders[2] == null) {
                mVideoDecoders[2] = new MrVideoDecoder();
            }
            mVideoDecoders[2].createDecoder(s.width, s.height, mime, holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopMainPreview(2);
        }
    };

    /**
     * Fills slot 3, which gets every frame of stream 1.
     */
    public SurfaceHolder.Callback mSubStreamAllFpsCallback= new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!mInitStream[1]) {
                return;
            }

            Uvc.Size s = getSize((byte) 1);
            String mime = getMine((byte) 1);
            if (mVideoDecoders[3] == null) {
                mVideoDecoders[3] = new MrVideoDecoder();
            }
            mVideoDecoders[3].createDecoder(s.width, s.height, mime, holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopSubPreview(3);
        }
    };

    /**
     * Fills slot 4, which gets frames while stream 1's frame rate mode is 1 or 2.
     */
    public SurfaceHolder.Callback mSubStream2FpsCallback= new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!mInitStream[1]) {
                return;
            }

            Uvc.Size s = getSize((byte) 1);
            String mime = getMine((byte) 1);
            if (mVideoDecoders[4] == null) {
                mVideoDecoders[4] = new MrVideoDecoder();
            }
            mVideoDecoders[4].createDecoder(s.width, s.height, mime, holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopSubPreview(4);
        }
    };

    /**
     * Fills slot 5, which gets frames only while stream 1's frame rate mode is 2.
     */
    public SurfaceHolder.Callback mSubStream4FpsCallback= new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!mInitStream[1]) {
                return;
            }

            Uvc.Size s = getSize((byte) 1);
            String mime = getMine((byte) 1);
            if (mVideoDecoders[5] == null) {
                mVideoDecoders[5] = new MrVideoDecoder();
            }
            mVideoDecoders[5].createDecoder(s.width, s.height, mime, holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopSubPreview(5);
        }
    };

    /**
     * Fills slot 6, which gets every frame of stream 2.
     */
    public SurfaceHolder.Callback mThirdStreamAllFpsCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!mInitStream[2]) {
                return;
            }

            Uvc.Size s = getSize((byte) 2);
            String mime = getMine((byte) 2);
            if (mVideoDecoders[6] == null) {
                mVideoDecoders[6] = new MrVideoDecoder();
            }
            mVideoDecoders[6].createDecoder(s.width, s.height, mime, holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopSubPreview(6);
        }
    };

    /**
     * Fills slot 7, which gets frames while stream 2's frame rate mode is 1 or 2.
     */
    public SurfaceHolder.Callback mThirdStream2FpsCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!mInitStream[2]) {
                return;
            }

            Uvc.Size s = getSize((byte) 2);
            String mime = getMine((byte) 2);
            if (mVideoDecoders[7] == null) {
                mVideoDecoders[7] = new MrVideoDecoder();
            }
            mVideoDecoders[7].createDecoder(s.width, s.height, mime, holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopSubPreview(7);
        }
    };

    /**
     * Fills slot 8, which gets frames only while stream 2's frame rate mode is 2.
     */
    public SurfaceHolder.Callback mThirdStream4FpsCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!mInitStream[2]) {
                return;
            }

            Uvc.Size s = getSize((byte) 2);
            String mime = getMine((byte) 2);
            if (mVideoDecoders[8] == null) {
                mVideoDecoders[8] = new MrVideoDecoder();
            }
            mVideoDecoders[8].createDecoder(s.width, s.height, mime, holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopSubPreview(8);
        }
    };
}
