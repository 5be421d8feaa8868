/*
 * Echoes audio from a chosen source straight to the music stream on an AsyncTask thread.
 * startRecord launches a task that builds the recorder and track if they are absent. The task then
 * copies blocks from one to the other while the volatile isRecord flag holds, and finally stops
 * and releases both and nulls the fields. pauseRecord, called from any thread, clears the flag to
 * end the loop.
 */
package com.raldatro.uvc;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.util.Log;

public class AudioRecordUtils {

	public static final String TAG = "MRCam/AudioRecUtils";
	
	private final int sampleRateInHz = 16000;
	private final int channelConfig = 2;
	private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private int audioSource = 1;

	/**
	 * Minimum buffer size in bytes. The recorder gets ten times it, the track gets it once, and
	 * each read takes a quarter; for example, 1280 gives 12800, 1280 and 320.
	 */
	private int inBufSize = 0;
	
	private AudioRecord audioRecord = null;
	private AudioTrack mAudioTrack = null;
	
	private volatile boolean isRecord = false;
	private boolean recordEnable = false;
	
	public AudioRecordUtils(int audioSource) {
		this.audioSource = audioSource;
	}

	private boolean initAudioRecord() {

		// A negative return is an error code for unsupported settings, so nothing is built and the
		// task ends.
		inBufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
		if (inBufSize < 0) {
			return false;
		}
		
		audioRecord = new AudioRecord(audioSource, 
									  sampleRateInHz, 
									  channelConfig, 
									  audioFormat, 
									  inBufSize * 10);

		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				sampleRateInHz,
				channelConfig,
				audioFormat,
				inBufSize,
				AudioTrack.MODE_STREAM
);

		return true;
	}

	
	public void startRecord() {
		AudioRecordTask mAudioRecordTask = new AudioRecordTask();
		mAudioRecordTask.execute();
	}
	
	public void pauseRecord() {
		isRecord = false;
	}
	
	class AudioRecordTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// The fields are nulled at the end of every run, so each new start builds fresh
			// objects.
			if (audioRecord == null || mAudioTrack == null) {
				if (!initAudioRecord()) {
					Log.e(TAG, "Init Audio Recorder failed! getMinBufferSize failed!");
					return null;
				}
				Log.d(TAG, "Init Audio Recorder");
			}
			
			byte[] buffer = new byte[inBufSize / 4];
			long timerCnt = 0;
			long ByteVolume = 0;
			int BytesRead = 0;
			double result;

			try {
				audioRecord.startRecording();
				mAudioTrack.setStereoVolume(1.0f,1.0f);
				mAudioTrack.play();
				// Set only once recording and playback have started, so a failed start skips the
				// loop. It stays true until pauseRecord clears it; the loop then exits and both
				// objects are released.
				isRecord = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			
			while (isRecord == true) {
				BytesRead = audioRecord.read(buffer, 0, buffer.length);
				
				// rough volume level in dB, checked every 11 reads
				ByteVolume = 0;
				for (int i = 0; i < BytesRead; i ++) {
					ByteVolume += buffer[i] * buffer[i];
				}
				// Each byte is squared on its own, so a mean square of 100 gives 20 dB. Any mean
				// square above 1 gives a positive result.
				result = 10*Math.log10((double)ByteVolume/(double)BytesRead);
				if (++timerCnt > 10) {
					if (result > 0) {
						// Only ever set here, and never cleared within this class.
						recordEnable = true;
					}
					timerCnt = 0;
				}
				mAudioTrack.write(buffer, 0, BytesRead);
			}
			
			// A stop that throws, e.g. after a failed start, still leaves both objects released.
			try {
				audioRecord.stop();
				mAudioTrack.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			audioRecord.release();
			audioRecord = null;

			mAudioTrack.release();
			mAudioTrack = null;
			Log.d(TAG, "Audio recorder release");
			return null;
		}
	}
}
