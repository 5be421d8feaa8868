/*
 * Wraps an Android MediaCodec H.264 encoder that the constructor configures and starts once. After
 * that, encode takes raw YUV frames one at a time, copying each into an input buffer and waiting
 * up to one second for one encoded output buffer. The constructor precomputes luma and chroma byte
 * counts, and the NV21 conversion helpers rely on them, so those helpers assume frames of the
 * constructed width and height. Static helpers scan MediaCodecList to pick an encoder and a YUV420
 * color format, and to report whether any AVC encoder or decoder is listed. m_is_start gates
 * encode and stays 0 when setup fails.
 */
package hcvs.videocodec;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class AvcEncoder {
    private static final String MIME_TYPE = "video/avc";
    private int colorFormat;
    private MediaCodec mMediaCodec;
    private long m_pts = 0L;
    private long m_generateIndex = 0L;
    /**
     * Set to 1 only after configure and start both return; encode returns 0 while it is 0.
     */
    private int m_is_start = 0;
    private int mWidth;
    private int mHeight;
    private int mFramerate;
    private int mBitrate;
    private int m_frameSize;
    private int m_qFrameSize;
    private int m_qFrameSize2;

    public AvcEncoder(int mWidth, int mHeight, int mFramerate, int mBitrate) {
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        this.mFramerate = mFramerate;
        this.mBitrate = mBitrate;
        // Luma plane size in bytes; for 640x480 this is 307200, one 4:2:0 chroma plane is 76800
        // and both chroma planes together are 153600.
        this.m_frameSize = mWidth * mHeight;
        m_qFrameSize = m_frameSize / 4;
        m_qFrameSize2 = m_frameSize / 2;
        // Runs setup inside the constructor, so a failure leaves m_is_start at 0 and mMediaCodec
        // null instead of throwing to the caller.
        init();
    }

    private void init() {
        m_is_start = 0;
        try {
            // If no encoder lists video/avc, selectCodec returns null and this call throws inside
            // the try, which lands in the catch below.
            colorFormat = selectColorFormat(selectCodec(MIME_TYPE), MIME_TYPE);
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            MediaCodecInfo.CodecCapabilities capabilities = mMediaCodec.getCodecInfo()
                    .getCapabilitiesForType(MIME_TYPE);
            MediaCodecInfo.CodecProfileLevel[] profileLevels = capabilities.profileLevels;
            // Only logs the profile and level pairs the encoder reports; nothing here uses them.
            for (int index = 0; index < profileLevels.length; index++) {
                Log.i("Test", index + ",profile=" + profileLevels[index].profile
                        + ",level=" + profileLevels[index].level);
            }
            // Map the requested bitrate to an AVC level constant
            int bitrate = this.mBitrate;
            // Any bitrate other than the seven exact values below keeps Level 5.1; for example
            // 1000000 matches none and stays AVCLevel51.
            int level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
            if (bitrate == 256) {
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel1;
            } else if (bitrate == 512) {
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel1b;
            } else if (bitrate == 768) {
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel2;
            } else if (bitrate == 1024) {
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel22;
            } else if (bitrate == 1280) {
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel3;
            } else if (bitrate == 1536) {
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel32;
            } else if (bitrate == 1792) {
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel41;
            }
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
            // YUV420 semi-planar when the encoder lists no recognised format
            if (colorFormat == 0) colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            format.setInteger(MediaFormat.KEY_BIT_RATE, this.mBitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, mFramerate);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            // Requests a key frame every one second of frames.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            format.setString(MediaFormat.KEY_MIME, MIME_TYPE);
            format.setInteger(MediaFormat.KEY_LEVEL, level);
            Log.i("test", "\u8bbe\u7f6e\u7801\u7387\u7ea7\u522b" + level);
            Log.i("Test", "\u5f53\u524dcolor\u683c\u5f0f\u4e3a:" + colorFormat);
            // No output surface or crypto object; the encode flag makes this an encoder session.
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
            m_is_start = 1;
        } catch (Exception e) {
            Log.i("Test", "\u6253\u5f00\u7f16\u7801\u5668\u5931\u8d25:");
            e.printStackTrace();
            // Releases a codec that was created but failed later, so the object never holds a
            // half-configured codec.
            if (mMediaCodec != null) {
                mMediaCodec.release();
                mMediaCodec = null;
            }
        }
    }

    /**
     * Stops before releasing, as MediaCodec expects; if setup failed, mMediaCodec is null and the
     * resulting exception is caught and printed.
     */
    public void close() {
        try {
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the encoder's color formats in its own listed order and returns the first one
     * isRecognizedFormat accepts, or 0 when none match, which init then replaces with semi-planar.
     */
    private static int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        for (int index = 0; index < capabilities.colorFormats.length; index++) {
            int format = capabilities.colorFormats[index];
            Log.d("Test", "\u8bbe\u5907\u7684\u989c\u8272\u7f16\u7801\u683c\u5f0f\uff1a" + format);
            if (isRecognizedFormat(format)) {
                return format;
            }
        }
        return 0;
    }

    /**
     * Returns the first encoder in list order with a case-insensitive video/avc type, or null when
     * there is none.
     */
    private static MediaCodecInfo selectCodec(String mimeType) {
        int codecCount = MediaCodecList.getCodecCount();
        for (int index = 0; index < codecCount; index++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(index);
            if (codecInfo.isEncoder()) {
                String[] supportedTypes = codecInfo.getSupportedTypes();
                for (int typeIndex = 0; typeIndex < supportedTypes.length; typeIndex++) {
                    if (supportedTypes[typeIndex].equalsIgnoreCase(mimeType)) {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Feeds one frame and collects at most one encoded buffer, so returned data can lag the input
     * by one or more frames. Returns the byte count written into output at outputOffset, or 0 when
     * not started or when no buffer is ready in time; output needs room for a whole encoded
     * buffer.
     */
    public int encode(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) {
        if (m_is_start == 0) {
            return 0;
        }
        ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
        ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();
        // A timeout of -1 blocks until an input buffer frees up.
        int inputIndex = mMediaCodec.dequeueInputBuffer(-1L);
        if (inputIndex >= 0) {
            ByteBuffer buffer = inputBuffers[inputIndex];
            buffer.clear();
            buffer.put(input, inputOffset, inputLength);
            // Every frame is queued with presentation time 0 and no flags.
            mMediaCodec.queueInputBuffer(inputIndex, 0, inputLength, 0L, 0);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Waits up to 1000000 microseconds; negative results, such as try-again-later or
        // format-changed codes, all yield a size of 0.
        int outputIndex = mMediaCodec.dequeueOutputBuffer(info, 1000000L);
        int size;
        if (outputIndex >= 0) {
            outputBuffers[outputIndex].get(output, outputOffset, info.size);
            size = info.size;
            // Returns the buffer to the codec after copying, so it can be reused for later output.
            mMediaCodec.releaseOutputBuffer(outputIndex, false);
        } else {
            size = 0;
        }
        return size;
    }

    private long computePresentationTime(long frameIndex) {
        // Frame index to microseconds; at 30 fps, frame 3 gives 3 * 1000000 / 30 + 132 = 100132.
        return frameIndex * 1000000L / mFramerate + 132L;
    }

    /**
     * Copies the Y plane unchanged, then splits NV21's interleaved V,U pairs into a U plane
     * followed by a V plane; i420 must hold at least m_frameSize * 3 / 2 bytes.
     */
    public void swapNV21toI420(byte[] nv21, byte[] i420) {
        System.arraycopy(nv21, 0, i420, 0, m_frameSize);
        for (int index = 0; index < m_qFrameSize2; index += 2) {
            // For 640x480, the pair at index 2 has half 1, so its V byte goes to 307200 + 76800 +
            // 1 and its U byte to 307201.
            int half = index / 2;
            i420[m_frameSize + half + m_qFrameSize] = nv21[m_frameSize + index];
            i420[m_frameSize + half] = nv21[m_frameSize + index + 1];
        }
    }

    /**
     * Swaps each V,U byte pair after the Y plane in place, turning NV21 chroma order into NV12's
     * U,V order.
     */
    public void swapNV21toNV12(byte[] data) {
        int end = m_frameSize + m_qFrameSize2;
        for (int index = m_frameSize; index < end; index += 2) {
            byte temp = data[index + 1];
            data[index + 1] = data[index];
            data[index] = temp;
        }
    }

    /**
     * Logs every codec from last to first with its types on API 18 and later; on older versions it
     * logs only the SDK level.
     */
    public static void PrintfSupportMediaCodecInfo() {
        Log.i("Test", "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            for (int index = MediaCodecList.getCodecCount() - 1; index >= 0; index--) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(index);
                String[] supportedTypes = codecInfo.getSupportedTypes();
                Log.i("Test",
                        "code name:" + codecInfo.getName() + ",isEncoder=" + codecInfo.isEncoder() + ",type.length="
                        + supportedTypes.length);
                for (int typeIndex = 0; typeIndex < supportedTypes.length; typeIndex++) {
                    Log.i("Test", "types[" + typeIndex + "]=" + supportedTypes[typeIndex]);
                }
            }
        }
    }

    /**
     * Scans codecs from last to first and returns true at the first encoder with a type beginning
     * with video/avc; returns false below API 18.
     */
    public static boolean IsSupportH264HardEncode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            boolean found = false;
            for (int index = MediaCodecList.getCodecCount() - 1; index >= 0; index--) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(index);
                String[] supportedTypes = codecInfo.getSupportedTypes();
                if (codecInfo.isEncoder()) {
                    for (int typeIndex = 0; typeIndex < supportedTypes.length; typeIndex++) {
                        if (supportedTypes[typeIndex].startsWith(MIME_TYPE)) {
                            found = true;
                            break;
                        }
                    }
                }
                // The inner break only leaves the type loop, so this check ends the outer scan.
                if (found) {
                    return found;
                }
            }
            return found;
        }
        return false;
    }

    /**
     * Mirrors the encoder check, but matches only codecs that are not encoders.
     */
    public static boolean IsSupportH264HardDecode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            boolean found = false;
            for (int index = MediaCodecList.getCodecCount() - 1; index >= 0; index--) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(index);
                String[] supportedTypes = codecInfo.getSupportedTypes();
                if (!codecInfo.isEncoder()) {
                    for (int typeIndex = 0; typeIndex < supportedTypes.length; typeIndex++) {
                        if (supportedTypes[typeIndex].startsWith(MIME_TYPE)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    return found;
                }
            }
            return found;
        }
        return false;
    }

    // Accepts the YUV420 planar and semi-planar color formats
    private static boolean isRecognizedFormat(int colorFormat) {
        // Any other value, including non-YUV420 formats, returns false, so selectColorFormat moves
        // on to the next listed format.
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                return true;
            default:
                return false;
        }
    }
}
