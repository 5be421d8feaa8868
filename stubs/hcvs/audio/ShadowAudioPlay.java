/*
 * Stand-in for the native audio play library behind hcvs.audio.AudioPlay, as a Robolectric
 * shadow. OnAudioPlayInit keeps the shared buffer that the native side fills and returns a
 * non-zero handle for the channel; OnAudioPlayUnInit lets the buffer go.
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

	/** The buffer that the native side writes each frame into, null once uninitialised. */
	public ByteBuffer audioBuffer;

	@Implementation
	protected long OnAudioPlayInit(int nChannel, ByteBuffer audio_buffer, int nSize)
	{
		audioBuffer = audio_buffer;
		return nextHandle.getAndIncrement();
	}

	@Implementation
	protected void OnAudioPlayUnInit(int nChannel)
	{
		audioBuffer = null;
	}
}
