/*
 * Robolectric tests for the audio helpers. AudioRecordUtils is checked by counting the bytes its
 * playback writes to any AudioTrack. AudioUtil gets an AudioManager that captures the parameter
 * strings sent to it, and the test checks both those strings and the microphone the helper
 * reports.
 */
package com.raldatro.uvc;

import static org.junit.Assert.assertEquals;

import android.media.AudioManager;

import hcvs.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	@Test
	public void recordsAndPlaysBackUntilPaused() throws Exception {
		AtomicInteger written = new AtomicInteger();
		// The listener is global to ShadowAudioTrack, so it counts bytes written by any track.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.addAndGet(data.length);
		ShadowAudioTrack.addAudioDataListener(listener);
		try {
			AudioRecordUtils recorder = new AudioRecordUtils(1);
			recorder.startRecord();
			// Wait until playback has written at least once, which shows recording is feeding it.
			Loopback.await(() -> written.get() > 0);
			recorder.pauseRecord();
			// The first sleep lets a write already under way finish; the second window then must
			// add no bytes at all.
			Thread.sleep(200);
			int stopped = written.get();
			Thread.sleep(200);
			assertEquals(stopped, written.get());
		} finally {
			// Removing the listener in finally keeps it from counting audio in later tests, even
			// when an assertion fails.
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
	}

	@Test
	public void micSwitchSendsItsParameterAndIsReported() {
		// Robolectric's AudioManager takes only key=value; pairs, so this one records what it is sent.
		List<String> sent = new ArrayList<>();
		AudioManager manager = new AudioManager(RuntimeEnvironment.getApplication()) {
			@Override
			public void setParameters(String keyValuePairs) {
				sent.add(keyValuePairs);
			}
		};
		// AudioUtil is given the capturing manager, so every parameter it sets lands in sent.
		AudioUtil util = new AudioUtil(manager);
		util.setMICRear();
		assertEquals(AudioUtil.MIC_REAR_I, util.getMICCur());
		util.setMICFront();
		assertEquals(AudioUtil.MIC_FRONT_I, util.getMICCur());
		// Both switches are captured, in the order they were made.
		assertEquals(Arrays.asList("AUDIO_REAR_MIC", "AUDIO_FRONT_MIC"), sent);
	}
}
