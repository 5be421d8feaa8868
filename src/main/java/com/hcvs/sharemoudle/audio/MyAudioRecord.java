package com.hcvs.sharemoudle.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone on its own thread and hands it on in chunks
 * of 640 bytes (20 ms) until stopRecord.
 */
public class MyAudioRecord extends Thread {
    private static final String TAG = "MyAudioRecord";
    private static final int SAMPLE_RATE = 16000;
    public static final int CHUNK_SIZE = 640;

    public interface MyAudioRecordLinstener {
        void OnAudioRecord(byte[] bytes);
    }

    private final MyAudioRecordLinstener listener;
    private volatile boolean isRecording;

    public MyAudioRecord(MyAudioRecordLinstener listener) {
        super("MyAudioRecord");
        this.listener = listener;
    }

    @Override
    public synchronized void start() {
        isRecording = true;
        super.start();
    }

    @Override
    public void run() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, CHUNK_SIZE * 4));
            recorder.startRecording();
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot record from the microphone", e);
            return;
        }
        byte[] chunk = new byte[CHUNK_SIZE];
        int filled = 0;
        while (isRecording) {
            int read = recorder.read(chunk, filled, CHUNK_SIZE - filled);
            if (read < 0) {
                Log.e(TAG, "read failed: " + read);
                break;
            }
            filled += read;
            if (filled == CHUNK_SIZE && isRecording) {
                listener.OnAudioRecord(chunk.clone());
                filled = 0;
            }
        }
        recorder.stop();
        recorder.release();
    }

    /** Ends the recording; the recorder is released when the thread has left its loop. */
    public void stopRecord() {
        isRecording = false;
        try {
            join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
