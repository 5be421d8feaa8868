/*
 * Wraps an Android MediaCodec H.264 decoder. init builds and starts the codec, decode pushes one
 * encoded chunk in and takes at most one decoded frame out per call, and close stops and releases
 * the codec. When init gets a Surface, frames are rendered to it and decode returns 0; without
 * one, decoded bytes are copied into the caller's array. The configure size starts at 1920x1080
 * and is replaced by each decoded frame's output size, so a later init uses the last size seen.
 */
package hcvs.videocodec;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class AvcDecoder
{
    private MediaCodec m_mediaCodec;
    private MediaCodec.BufferInfo bufferInfo;
    
    /**
     * Set to 1 only by a successful init; while it is 0, decode returns 0 at once.
     */
    public int m_init_ok = 0;
    public boolean m_is_surface_view = false;
    public int m_Width = 1920;
    public int m_Height = 1080;

    public AvcDecoder()
    {
        m_init_ok = 0;
    }

    public boolean init(Surface mSurface)
    {
        // A null surface selects byte-copy output in decode, and any Surface switches decode to
        // rendering.
        m_is_surface_view = false;
        if(mSurface != null)
            m_is_surface_view = true;
        boolean bRet = false;
        try
        {
            Log.i("Test", "打开解码器...1");
            String mime = "video/avc"; // H.264
            // A codec left by an earlier init is released before the new one is made.
            if (m_mediaCodec != null)
                m_mediaCodec.release();
            m_mediaCodec = null;
            m_mediaCodec = MediaCodec.createDecoderByType(mime);
            Log.i("Test", "打开解码器...2");
            MediaFormat format = MediaFormat.createVideoFormat(
                    mime, m_Width, m_Height);
            Log.i("Test", "打开解码器...3");
            // If configure or start throws, m_init_ok stays 0, decode does nothing and the catch
            // below releases the codec.
            m_mediaCodec.configure(format, mSurface, null, 0);
            Log.i("Test", "打开解码器...4");
            m_mediaCodec.start();
            Log.i("Test", "打开解码器...5");
            // decode reuses this one BufferInfo for every output dequeue.
            bufferInfo = new MediaCodec.BufferInfo();
            Log.i("Test", "打开解码器...6");
            m_init_ok = 1;
            bRet = true;
            Log.i("Test", "打开解码器成功!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("Test", "打开解码器失败!");
            if (m_mediaCodec != null)
                m_mediaCodec.release();
            m_mediaCodec = null;
            bRet =  false;
        }
        return bRet;
    }

    public void close()
    {
        try
        {
            // If init never succeeded, m_mediaCodec is null and this throws; the catch only prints
            // the error.
            m_mediaCodec.stop();
            m_mediaCodec.release();
            m_mediaCodec = null;
            bufferInfo = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public int decode(byte[] in, int in_offset, int in_len, byte[] out, int out_offset)
    {
    	if(m_init_ok == 0)
    		return 0;
        int ret_len = 0;
        try {
            ByteBuffer[] inputBuffers = m_mediaCodec.getInputBuffers();
            ByteBuffer[] outputBuffers = m_mediaCodec.getOutputBuffers();
            // Waits up to 100000 microseconds (100 ms) for a free input slot. If none comes, this
            // chunk is dropped and only output is checked.
            int inputBufferIndex = m_mediaCodec.dequeueInputBuffer(100000);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                // in_len bytes from in_offset must fit the input buffer's capacity, or put throws
                // and the catch makes the call return 0.
                inputBuffer.put(in, in_offset, in_len);
                // Presentation time and flags are always 0, so the codec gets neither timestamps
                // nor an end-of-stream signal.
                m_mediaCodec.queueInputBuffer(inputBufferIndex, 0, in_len, 0, 0);
            }
            
            // This also waits up to 100 ms. A negative index, such as a timeout or a format
            // change, leaves ret_len at 0. The frame returned need not come from the chunk just
            // queued, since the decoder may hold frames back.
            int outputBufferIndex = m_mediaCodec.dequeueOutputBuffer(bufferInfo, 100000);
            if (outputBufferIndex >= 0) {
                // without a surface the decoded frame is copied to the caller's buffer
                if(m_is_surface_view == false)
                {
	                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
	                // Copies bufferInfo.size bytes from the buffer's current position, so out
	                // needs room for out_offset plus that many bytes. For example, 1280x720 in
	                // 4:2:0 YUV takes 1280*720*3/2 = 1382400 bytes.
	                outputBuffer.get(out, out_offset, bufferInfo.size);
	                ret_len = bufferInfo.size;
	                m_mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                }
                else
                {
                	// true renders the frame to the surface, and ret_len stays 0 in this mode.
                	m_mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
                }
                
                MediaFormat format = m_mediaCodec.getOutputFormat();
                int nWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                int nHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                // Only positive sizes replace the stored ones; for example, 1280 and 720 replace
                // 1920 and 1080 for the next init.
                if(nWidth > 0 && nHeight > 0)
                {
                	m_Width = nWidth;
                	m_Height = nHeight;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("Test", "decode 失败!");
        }
        return ret_len;
    }
}
