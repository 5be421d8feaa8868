/*
 * Plays 16-bit mono PCM through an Android AudioTrack. Each frame is taken from a 1280-byte direct
 * buffer that Open hands to native code. Open creates and starts the track, allocates the buffer
 * and keeps the handle from OnAudioPlayInit. OnAudioata checks a channel and handle against that
 * state and calls Play, which copies one frame into the track. Close undoes Open, and Play returns
 * 0 until Open has run.
 */
package hcvs.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.nio.ByteBuffer;

public class AudioPlay
{
    public static final int CONFIG_AUDIO_PLAY_MODE_AUDIO_TRACK = 0;
    public static final int CONFIG_AUDIO_PLAY_MODE_OPENSL = 1;

    /**
     * Static, so one setting is shared by all instances; Open and Play here use AudioTrack
     * whatever its value.
     */
    private static int m_audio_play_mode = CONFIG_AUDIO_PLAY_MODE_OPENSL;
    public static int getM_audio_play_mode()
    {
        return m_audio_play_mode;
    }
    public static void setM_audio_play_mode(int m_audio_play_mode)
    {
        AudioPlay.m_audio_play_mode = m_audio_play_mode;
    }

    public int m_channel = 0;
    public int m_samples_per_sec = 16000;
    /**
     * Size in bytes of the only frame Play accepts; it must stay at or below the 1280-byte buffer.
     * At 16000 Hz, 320 bytes of 16-bit mono are 160 samples, or 10 ms of sound.
     */
    public int m_frame_samples_size = 320;

    private AudioTrack m_trackplayer = null;
    private ByteBuffer m_audio_buffer = null;

    /**
     * Handle from OnAudioPlayInit, or 0 when there is none; OnAudioata drops calls carrying any
     * other value.
     */
    public long m_nativeObject = 0;

    public boolean Open(int channel, int samples_per_sec)
    {
        // Only channels 0 to 16 pass. The track is mono whatever the channel, which is only stored
        // and passed to the native calls.
        if (channel < 0)
        {
            return false;
        }
        if (channel > 16)
        {
            return false;
        }
        // A second Open without Close first closes the earlier player, so its track is released.
        if (m_trackplayer != null) Close();
        m_channel = channel;
        m_samples_per_sec = samples_per_sec;
        int bFormat = AudioFormat.ENCODING_PCM_16BIT;
        int nSize = AudioTrack.getMinBufferSize(m_samples_per_sec, AudioFormat.CHANNEL_CONFIGURATION_MONO, bFormat);
        // getMinBufferSize reports an unsupported rate or format as a negative error code, so Open
        // returns false before anything is created.
        if (nSize <= 0) return false;

        try
        {
            m_trackplayer = new AudioTrack(AudioManager.STREAM_MUSIC,m_samples_per_sec,              //sampleRateInHz
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, //nChannelConfig
                    bFormat,                                   //nAudioFormat
                    nSize,                                     //nBufferSizeInBytes
                    AudioTrack.MODE_STREAM);                   //nMode
            m_trackplayer.play();
            //Allocates a new direct byte buffer shared with the native side.
            m_audio_buffer = ByteBuffer.allocateDirect(1280);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        m_nativeObject = OnAudioPlayInit(m_channel, m_audio_buffer, 1280);
        if (m_nativeObject != 0) {
            Log.i("AudioPlay", "Create AudioPlay is ok! bufsize=" + nSize);
        } else {
            Log.i("AudioPlay", "Create AudioPlay is error!");
        }
        // True whenever a track size was found, even if the native handle came back as 0.
        return true;
    }
    public void Close()
    {
        OnAudioPlayUnInit(m_channel);
        // Needs the track from Open, since stop and release run on it with no null check.
        m_trackplayer.stop();
        m_trackplayer.release();
        m_trackplayer = null;
        m_audio_buffer = null;
        m_nativeObject = 0;
    }

    public int Play(int nSize)
    {
        if (m_trackplayer == null) return 0;
        ByteBuffer audio_buffer = m_audio_buffer;
        if (audio_buffer == null) return 0;
        if (m_frame_samples_size != nSize) return 0;

        // Copied from the buffer's start, where the native side writes; a direct buffer need not
        // expose its backing array, and that array may begin before the buffer.
        byte []audio_data = new byte[nSize];
        // duplicate gets its own position, so the shared buffer's position stays at 0 and each
        // call reads the frame from offset 0.
        audio_buffer.duplicate().get(audio_data);
        if (audio_data != null)
        {
            try
            {
                long lTime1 = System.currentTimeMillis();
                m_trackplayer.write(audio_data, 0, nSize);
                long lTime2 = System.currentTimeMillis();
                long lTime = lTime2 - lTime1;
                // A streaming write blocks until the track takes the data; a wait longer than 10
                // ms, one default frame, is logged.
                if (lTime > 10)
                {
                    String sDebug = String.format("write delay %d ms.", lTime2 - lTime1);
                    Log.i("AudioPlay", sDebug);
                }
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
            return nSize;
        }
        return 0;
    }

    //data audio
    public void OnAudioata(int channel, long nativeObject, int nStreamType, int nSize)
    {
        if (channel < 0) return;
        if (channel > 16) return;

        // A handle other than the one the latest Open stored is ignored, as from an object since
        // closed and reopened.
        if (m_nativeObject != nativeObject)
        {
            return;
        }
        Play(nSize);
    }

    private native long OnAudioPlayInit(int nChannel, ByteBuffer audio_buffer, int nSize);
    private native void OnAudioPlayUnInit(int nChannel);
}
