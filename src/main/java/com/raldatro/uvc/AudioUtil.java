package com.raldatro.uvc;

import android.media.AudioManager;

/**
 * Switches the microphone by sending a fixed parameter string to AudioManager.
 */
public class AudioUtil implements IAudio {

	public static final int MIC_FRONT_I = 0;
	public static final int MIC_REAR_I = 1;
	public static final String MIC_FRONT_S = "AUDIO_FRONT_MIC";
	public static final String MIC_REAR_S = "AUDIO_REAR_MIC";
	
	private AudioManager mAudioManager;
	
	public AudioUtil(AudioManager mAudioManager) {
		this.mAudioManager = mAudioManager;
	}

	@Override
	public void setMICFront() {
		mAudioManager.setParameters(MIC_FRONT_S);
	}

	@Override
	public void setMICRear() {
		mAudioManager.setParameters(MIC_REAR_S);
	}

	@Override
	public int getMICCur() {
		// Always returns 0, whatever was last selected.
		return 0;
	}
}
