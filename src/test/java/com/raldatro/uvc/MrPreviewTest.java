/*
 * Robolectric tests for MrPreview. They cover the three-stream setup done for camera 1 and the
 * events it reports through a Recorder, the setters and release, and the feeding of decoders
 * through its nine surface callbacks. The decoder helper registers a fake codec that pulls a frame
 * number out of each input frame; copies then counts the frames per number, and the per-stream
 * counts tell which frame-rate slot took each frame. An unknown camera must report only an open
 * failure.
 */
package com.raldatro.uvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hcvs.Loopback;
import hcvs.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MrPreviewTest {

	@Test
	public void cameraOneConfiguresThreeStreamsAndStartsPreview() {
		// The Recorder stands in as the preview's callback and keeps the name and arguments of
		// each event.
		Recorder events = new Recorder();
		MrPreview preview = new MrPreview(1, events.listener(MrPreview.Callback.class));
		Uvc device = preview.getCamera();
		// Streams 0 and 2 are 1920×1080 and stream 1 is 960×240; all three share encode type 5, an
		// IDR of 90, a bit rate of 2048 and 30 fps.
		int[][] sizes = {{1920, 1080}, {960, 240}, {1920, 1080}};
		for (int s = 0; s < 3; s++) {
			assertEquals(5, device.encodeType[s]);
			assertEquals(sizes[s][0], device.videoSize[s].width);
			assertEquals(sizes[s][1], device.videoSize[s].height);
			assertEquals(90, device.idr[s]);
			assertEquals(2048, device.bitRate[s]);
			assertEquals(30, device.frameRate[s]);
		}
		// Stream 0's size and frame rate mode 0 are reported through the callback.
		assertArrayEquals(new Object[]{1, device.videoSize[0], (byte) 0}, events.args("setSize"));
		assertArrayEquals(new Object[]{1, (byte) 0, (byte) 0}, events.args("changeFrameRateMode"));
		List<Object[]> started = events.all("onPreviewEvent");
		// Exactly three start events arrive, one for each stream, in stream order.
		assertEquals(3, started.size());
		for (int s = 0; s < 3; s++) {
			assertArrayEquals(new Object[]{1, (byte) s, MrPreview.StartPreview}, started.get(s));
		}

		// Setting the bit rate of stream 1 returns 0 and shows both in the preview's getter and on
		// the device.
		assertEquals(0, preview.setBitrate((byte) 1, 1024));
		assertEquals(1024, preview.getCurrentBitRate((byte) 1));
		assertEquals(1024, device.bitRate[1]);
		assertEquals(0, preview.setFrameRateMode((byte) 0, (byte) 2));
		assertEquals(2, device.frameRateMode[0]);
		Uvc.Size unlisted = new Uvc.Size(640, 480);
		// An unlisted size is refused with a non-zero result, yet getSize still reports the size
		// that was asked for.
		assertNotEquals(0, preview.setVideoSize((byte) 0, unlisted));
		assertEquals(unlisted, preview.getSize((byte) 0));

		preview.release();
		// release clears the camera and stops the device's delivery thread.
		assertNull(preview.getCamera());
		assertNull(device.deliveryThread);
	}

	/**
	 * Registers a decoder for mime that records the frame number of each frame it is fed: the
	 * device's four-byte start code, a NAL header of nalBytes, then the number's low seven bits.
	 */
	static List<Integer> decoder(String mime, int nalBytes) {
		// The codec fills the list off the test thread, so it is synchronized, and readers lock it
		// while they iterate.
		List<Integer> numbers = Collections.synchronizedList(new ArrayList<Integer>());
		// Both 4096 values are the sizes of the fake codec's buffers.
		ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
			byte[] frame = new byte[in.remaining()];
			in.get(frame);
			// The start code takes bytes 0 to 3, so for H.264 (nalBytes 1) the number is at byte 5
			// and for H.265 (nalBytes 2) at byte 6.
			numbers.add(frame[4 + nalBytes] & 0x7F);
			// The input is copied to the output unchanged.
			out.put(frame);
		}));
		return numbers;
	}

	private static SurfaceHolder holder() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		return shadowOf(new SurfaceView(activity)).getFakeSurfaceHolder();
	}

	/** How many copies of each of the frames 8 to 15 the decoders got. */
	private static int[] copies(List<Integer> numbers) {
		// seen[0] counts frame 8 and seen[7] counts frame 15; other numbers are ignored.
		int[] seen = new int[8];
		// Iterating a synchronized list needs its lock, or a concurrent add could throw during the
		// loop.
		synchronized (numbers) {
			for (int n : numbers) {
				if (n >= 8 && n < 16) {
					seen[n - 8]++;
				}
			}
		}
		return seen;
	}

	@Test
	public void mainStreamSurfaceGetsADecoderThatTheDeviceFeeds() {
		List<Integer> decoded = decoder("video/avc", 1);
		SurfaceHolder holder = holder();
		MrPreview preview = new MrPreview(2, new Recorder().listener(MrPreview.Callback.class));
		preview.mMainStreamAllFpsCallback.surfaceCreated(holder);
		// Only the main stream's full-rate surface exists, and three frames must reach its
		// decoder.
		Loopback.await(() -> decoded.size() >= 3);
		preview.release();
	}

	@Test
	public void eachStreamFeedsItsOwnSlotsByItsOwnFrameRateMode() {
		// The codec tells the streams apart: H.264 for stream 0, MJPEG (an H.264 NAL from the
		// device) for stream 1, H.265 for stream 2.
		List<Integer> main = decoder("video/avc", 1);
		List<Integer> sub = decoder("video/mjpeg", 1);
		List<Integer> third = decoder("video/hevc", 2);
		SurfaceHolder holder = holder();
		MrPreview preview = new MrPreview(2, new Recorder().listener(MrPreview.Callback.class));
		// Stream 1 gets encode type 1 and stream 2 gets type 7, so each stream uses a different
		// decoder.
		preview.setEncodeType((byte) 1, (byte) 1);
		preview.setEncodeType((byte) 2, (byte) 7);
		preview.setFrameRateMode((byte) 0, (byte) 2);
		preview.setFrameRateMode((byte) 1, (byte) 1);
		preview.setFrameRateMode((byte) 2, (byte) 2);
		SurfaceHolder.Callback[] callbacks = {
				preview.mMainStreamAllFpsCallback, preview.mMainStream2FpsCallback, preview.mMainStream4FpsCallback,
				preview.mSubStreamAllFpsCallback, preview.mSubStream2FpsCallback, preview.mSubStream4FpsCallback,
				preview.mThirdStreamAllFpsCallback, preview.mThirdStream2FpsCallback, preview.mThirdStream4FpsCallback};
		for (SurfaceHolder.Callback callback : callbacks) {
			callback.surfaceCreated(holder);
		}
		// Seeing frame 16 on every stream means frames 8 to 15 have all been counted.
		Loopback.await(() -> main.contains(16) && sub.contains(16) && third.contains(16));
		preview.release();
		// Frame indexes count 0 to 3. In mode 2 the half-rate slot adds 0 to 2 and the quarter-rate
		// slot 0 and 1; in mode 1 the half-rate slot adds 0 and 1 and the quarter-rate slot nothing.
		int[] mode2 = {3, 3, 2, 1, 3, 3, 2, 1};
		assertArrayEquals(mode2, copies(main));
		// In mode 1, indexes 0 and 1 give two copies and indexes 2 and 3 give one.
		assertArrayEquals(new int[]{2, 2, 1, 1, 2, 2, 1, 1}, copies(sub));
		assertArrayEquals(mode2, copies(third));
	}

	@Test
	public void unknownCameraReportsOpenFailed() {
		Recorder events = new Recorder();
		MrPreview preview = new MrPreview(3, events.listener(MrPreview.Callback.class));
		assertNull(preview.getCamera());
		// Camera 3 gives exactly one event, with stream -1 and OpenCameraFailed, and no camera.
		assertEquals(1, events.calls.size());
		assertArrayEquals(new Object[]{3, (byte) -1, MrPreview.OpenCameraFailed}, events.args("onPreviewEvent"));
	}
}
