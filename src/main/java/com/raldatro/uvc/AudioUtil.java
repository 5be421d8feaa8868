/*
 * Switches the device microphone by passing a fixed parameter string to
 * AudioManager.setParameters. It also remembers which microphone was chosen, so getMICCur reports
 * the last selection without querying the system.
 */
package com.raldatro.uvc;

import android.media.AudioManager;

public class AudioUtil implements IAudio {

	/**
	 * The int codes are what getMICCur returns, and the strings are what setParameters receives.
	 */
	public static final int MIC_FRONT_I = 0;
	public static final int MIC_REAR_I = 1;
	public static final String MIC_FRONT_S = "AUDIO_FRONT_MIC";
	public static final String MIC_REAR_S = "AUDIO_REAR_MIC";
	
	private AudioManager mAudioManager;
	private int mMICCur = MIC_FRONT_I;
	
	public AudioUtil(AudioManager mAudioManager) {
		this.mAudioManager = mAudioManager;
	}

	@Override
	public void setMICFront() {
		mAudioManager.setParameters(MIC_FRONT_S);
		mMICCur = MIC_FRONT_I;
	}

	@Override
	public void setMICRear() {
		mAudioManager.setParameters(MIC_REAR_S);
		mMICCur = MIC_REAR_I;
	}

	@Override
	public int getMICCur() {
		// The microphone last selected, the front one before any choice.
		return mMICCur;
	}
}
