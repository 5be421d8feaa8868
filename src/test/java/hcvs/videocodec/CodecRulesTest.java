/*
 * Checks AvcEncoder's NV21 chroma rearrangements and AudioPlay's channel limits and playback path,
 * all on in-memory data. Playback is observed through Robolectric's AudioTrack shadow, with
 * ShadowAudioPlay holding the buffer the native side would fill.
 */
package hcvs.videocodec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hcvs.audio.AudioPlay;
import hcvs.audio.ShadowAudioPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CodecRulesTest
{
	// A 4x2 frame: 8 luma bytes, then V,U pairs.
	private static final byte[] NV21 = {1, 2, 3, 4, 5, 6, 7, 8, 'V', 'U', 'v', 'u'};

	@Test
	public void nv21ConvertsToI420AndNv12()
	{
		AvcEncoder encoder = new AvcEncoder(4, 2, 30, 1024);
		// Twelve bytes fit 4x2 NV21: 8 luma bytes plus 4 chroma bytes.
		byte[] i420 = new byte[12];
		// I420 puts all U bytes after luma and then all V bytes, so the pairs V,U and v,u become
		// U,u then V,v.
		encoder.swapNV21toI420(NV21, i420);
		assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 'U', 'u', 'V', 'v'}, i420);

		byte[] frame = NV21.clone();
		// NV12 swaps each V,U pair in place, so a second call restores NV21.
		encoder.swapNV21toNV12(frame);
		assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 'U', 'V', 'u', 'v'}, frame);
		encoder.swapNV21toNV12(frame);
		assertArrayEquals(NV21, frame);
	}

	@Test
	public void audioPlayTakesChannelsZeroToSixteenAndPlaysWhatTheNativeSideWrites()
	{
		// Channel counts outside 0 to 16 are refused.
		assertFalse(new AudioPlay().Open(-1, 16000));
		assertFalse(new AudioPlay().Open(17, 16000));
		AudioPlay play = new AudioPlay();
		assertTrue(play.Open(16, 16000));
		// A successful Open leaves a nonzero native handle, which is passed back to OnAudioata.
		assertNotEquals(0, play.m_nativeObject);

		List<byte[]> played = new ArrayList<>();
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.add(data);
		// The listener is registered on the shadow class, not on one track, so it is removed in
		// finally to keep it out of other tests.
		ShadowAudioTrack.addAudioDataListener(listener);
		try
		{
			byte[] frame = new byte[320];
			for (int i = 0; i < frame.length; i++)
				frame[i] = (byte) i;
			ShadowAudioPlay nativeSide = Shadow.extract(play);
			// duplicate() writes through its own position, so the shadow buffer's position stays
			// at 0 and the data starts at offset 0.
			nativeSide.audioBuffer.duplicate().put(frame);
			play.OnAudioata(16, play.m_nativeObject, 0, 320);
			// 320 bytes written at offset 0 must reach AudioTrack as exactly one write, byte for
			// byte.
			assertEquals(1, played.size());
			assertArrayEquals(frame, played.get(0));

			play.Close();
			// Close must drop the shadow's buffer.
			assertNull(nativeSide.audioBuffer);
		} finally
		{
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
	}
}
