/*
 * Stand-in for the native audio play library behind hcvs.audio.AudioPlay, as a Robolectric
 * shadow. OnAudioPlayInit keeps the shared buffer that the native side would fill and returns a
 * non-zero handle for the channel; OnAudioPlayUnInit keeps Robolectric's no-op default.
 */
package hcvs.audio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

@Implements(AudioPlay.class)
public class ShadowAudioPlay
{
	private static final AtomicLong nextHandle = new AtomicLong(1);

	private ByteBuffer audioBuffer;

	@Implementation
	protected long OnAudioPlayInit(int nChannel, ByteBuffer audio_buffer, int nSize)
	{
		audioBuffer = audio_buffer;
		return nextHandle.getAndIncrement();
	}
}
