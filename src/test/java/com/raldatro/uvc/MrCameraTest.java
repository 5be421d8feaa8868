/*
 * Robolectric tests for MrCamera over a Uvc device. They check the stream-0 settings and preview
 * size derived from the constructor arguments, and the calls made to the native side, which
 * ShadowMrCamera records by name. They also check that the decoders get frames once surfaces are
 * created, and how the three decoder rates share frames when the frame rate mode is 1.
 */
package com.raldatro.uvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hcvs.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MrCameraTest {

	/** The frame numbers that the registered H.264 decoders were fed, one entry per frame. */
	private List<Integer> decoded;

	/**
	 * The decoder is registered before any camera is built, and decoded is reset on each call, so
	 * each camera's frames go to a fresh list.
	 */
	private SurfaceView surfaceView() {
		decoded = MrPreviewTest.decoder("video/avc", 1);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SurfaceView view = new SurfaceView(activity);
		activity.setContentView(view);
		return view;
	}

	private static void createSurface(SurfaceView view, SurfaceHolder.Callback callback) {
		// The callback is run directly with the view's fake holder, as though the surface had been
		// created.
		callback.surfaceCreated(shadowOf(view).getFakeSurfaceHolder());
	}

	@Test
	public void opensStreamZeroAndFeedsItsDecoder() {
		SurfaceView view = surfaceView();
		// Definition 2 selects a 1280×720 preview; stream 0 takes encode type 5, 25 fps and a bit
		// rate of 1024.
		MrCamera camera = new MrCamera(3, view, 1, (byte) 5, 25, 1024, 2);
		Uvc device = camera.getmCamereUvc();
		assertEquals(1280, device.previewSize.width);
		assertEquals(720, device.previewSize.height);
		assertEquals(5, device.encodeType[0]);
		assertEquals(25, device.frameRate[0]);
		assertEquals(1024, device.bitRate[0]);
		// Only stream 0 is opened; stream 1 stays closed.
		assertFalse(device.opened[1]);
		ShadowMrCamera nativeSide = Shadow.extract(camera);
		Object[] open = nativeSide.lastCalls.get("OnOpenCamera");
		assertEquals(3, open[0]);
		assertArrayEquals(new Object[]{1280, 720, true}, new Object[]{open[3], open[4], open[5]});

		// Every callback the camera registered on the holder is fired, so all of its decoders get
		// a surface.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			createSurface(view, callback);
		}
		assertTrue(camera.mEncodeStreams[0].getAllFpsDecoder().getStart());
		Loopback.await(() -> decoded.size() >= 3);
		// The native encoder side reads each 9-byte frame from the start of the buffer it was given.
		Loopback.await(() -> nativeSide.lastCalls.containsKey("OnCameraH264Data"));
		// The first two arguments are the camera number 3 and the frame length.
		assertArrayEquals(new Object[]{3, 9}, Arrays.copyOf(nativeSide.lastCalls.get("OnCameraH264Data"), 2));
		assertEquals(1, ((ByteBuffer) open[2]).getInt(0));

		camera.release();
		// release closes the native camera by its number and ends the device's delivery thread.
		assertArrayEquals(new Object[]{3}, nativeSide.lastCalls.get("OnCloseCamera"));
		assertNull(device.deliveryThread);
	}

	@Test
	public void previewSizeFollowsTheDefinition() {
		SurfaceView view = surfaceView();
		// Each row is a definition and the width and height it should give; the unlisted
		// definition 9 gives 1920×1080, the same as 3.
		int[][] expected = {{0, 352, 288}, {2, 1280, 720}, {3, 1920, 1080}, {9, 1920, 1080}};
		for (int[] e : expected) {
			MrCamera camera = new MrCamera(0, view, 2, (byte) 7, 30, 2048, e[0]);
			assertEquals(e[1], camera.getmCamereUvc().previewSize.width);
			assertEquals(e[2], camera.getmCamereUvc().previewSize.height);
			camera.release();
		}
	}

	@Test
	public void halfRateDecoderGetsFrameIndexesZeroAndOne() throws Exception {
		SurfaceView view = surfaceView();
		MrCamera camera = new MrCamera(0, view, 1, (byte) 5, 30, 2048, 2);
		EncodeStream stream = camera.mEncodeStreams[0];
		// Mode 1 is set before any surface exists, so every slot works from it from the start.
		stream.setFrameRateMode((byte) 1);
		createSurface(view, stream.mHalfFpsCallback);
		createSurface(view, stream.mQuarterFpsCallback);
		createSurface(view, stream.mAllFpsCallback);
		// At least 36 decoded frames make sure frames 8 to 15 arrived while all three decoders
		// were running.
		Loopback.await(() -> decoded.size() >= 36);
		camera.release();
		// The sleep lets frames already being delivered land after release, before the count is
		// taken.
		Thread.sleep(100);
		// The decoder keeps only the low seven bits of each frame number, so 128 slots cover every
		// value.
		int[] seen = new int[128];
		synchronized (decoded) {
			for (int n : decoded) {
				seen[n]++;
			}
		}
		// Later frames only, when all three decoders run. Frame indexes count 0 to 3: the half-rate decoder adds a second copy of 0 and 1; in mode 1
		// the quarter-rate decoder gets nothing.
		for (int n = 8; n < 16; n++) {
			// For example, frame 9 has index 1, which is below 2, so it must be seen twice; frame
			// 10 has index 2 and must be seen once.
			assertEquals("frame " + n, n % 4 < 2 ? 2 : 1, seen[n]);
		}
	}
}
