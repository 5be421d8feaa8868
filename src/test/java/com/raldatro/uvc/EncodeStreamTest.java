/*
 * Robolectric tests for EncodeStream against a Uvc device whose per-stream settings are arrays
 * indexed by stream number. Setters must reach the device and must send again the values cached by
 * earlier setters. The three surface callbacks must build decoders only after setInit(true), and
 * destroying a surface stops its decoder. An MrCamera-backed stream must restart its full-rate
 * decoder when its surface comes back.
 */
package com.raldatro.uvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EncodeStreamTest {

	@Test
	public void settersSendTheCachedValues() {
		// Stream 1 of device 2 is used, so every check reads index 1 of the device arrays.
		Uvc device = Uvc.open(2);
		EncodeStream stream = new EncodeStream(device, (byte) 1);
		assertEquals(0, stream.open());
		assertEquals(0, stream.setEncodeType((byte) 7));
		assertEquals(0, stream.setBitRate((byte) 1, (byte) 10, (byte) 40, 4096));
		assertEquals(7, device.encodeType[1]);
		assertEquals(4096, device.bitRate[1]);

		// Neither call names the minimum QP, bit rate or encode type, yet the device still holds
		// 10, 4096 and 7 afterwards, so the cached values are sent with them.
		stream.setRCMode((byte) 2);
		stream.setMaxQP((byte) 45);
		assertEquals(2, device.rcMode[1]);
		assertEquals(10, device.minQP[1]);
		assertEquals(45, device.maxQP[1]);
		assertEquals(4096, device.bitRate[1]);
		assertEquals(7, device.encodeType[1]);

		// The profile and frame rate mode each survive the other's setter, and a later frame rate
		// mode (1) replaces the earlier one (2) without touching the profile.
		stream.setFrameRateMode((byte) 2);
		stream.setProfile((byte) 1);
		assertEquals(1, device.profile[1]);
		assertEquals(2, device.frameRateMode[1]);
		stream.setFrameRateMode((byte) 1);
		assertEquals(1, device.profile[1]);
		assertEquals(1, device.frameRateMode[1]);

		// A 640×480 size is refused with a non-zero result, as is setIDR on a stream numbered 3 of
		// this device.
		assertNotEquals(0, stream.setVideoSize(new Uvc.Size(640, 480)));
		assertNotEquals(0, new EncodeStream(device, (byte) 3).setIDR(30));
		// With encode type 7 set above, the stream reports the H.265 MIME type.
		assertEquals("video/hevc", stream.getMine());
	}

	@Test
	public void surfaceCallbacksBuildDecodersOnlyWhenInitialised() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SurfaceView view = new SurfaceView(activity);
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		EncodeStream stream = new EncodeStream(Uvc.open(1), (byte) 0);
		stream.setEncodeType((byte) 5);
		// The size comes from a second device's list of supported frame sizes, at index 1.
		stream.setVideoSize(Uvc.open(1).getSupportedFrameSizes().get(1));

		// Before setInit(true), surfaceCreated builds no decoder in any of the three slots.
		stream.mAllFpsCallback.surfaceCreated(holder);
		stream.mHalfFpsCallback.surfaceCreated(holder);
		stream.mQuarterFpsCallback.surfaceCreated(holder);
		assertNull(stream.getAllFpsDecoder());
		assertNull(stream.getHalfFpsDecoder());
		assertNull(stream.getQuarterFpsDecoder());

		stream.setInit(true);
		SurfaceHolder.Callback[] callbacks = {stream.mAllFpsCallback, stream.mHalfFpsCallback, stream.mQuarterFpsCallback};
		for (SurfaceHolder.Callback callback : callbacks) {
			callback.surfaceCreated(holder);
		}
		MrVideoDecoder[] decoders = {stream.getAllFpsDecoder(), stream.getHalfFpsDecoder(), stream.getQuarterFpsDecoder()};
		// Each decoder starts on surfaceCreated and stops on surfaceDestroyed, but the stream
		// keeps the same decoder object, as the final check shows.
		for (int i = 0; i < 3; i++) {
			assertTrue(decoders[i].getStart());
			callbacks[i].surfaceDestroyed(holder);
			assertFalse(decoders[i].getStart());
		}
		assertEquals(decoders[0], stream.getAllFpsDecoder());
	}

	@Test
	public void allFpsDecoderComesBackWithItsSurface() {
		// The registered H.264 decoder records the frame number of every frame fed to it; one NAL
		// header byte precedes the number.
		List<Integer> decoded = MrPreviewTest.decoder("video/avc", 1);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SurfaceView view = new SurfaceView(activity);
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		MrCamera camera = new MrCamera(3, view, 1, (byte) 5, 30, 2048, 2);
		EncodeStream stream = camera.mEncodeStreams[0];
		stream.mAllFpsCallback.surfaceCreated(holder);
		// Frames reach the decoder only once its surface exists.
		Loopback.await(() -> decoded.size() > 0);

		stream.mAllFpsCallback.surfaceDestroyed(holder);
		stream.mAllFpsCallback.surfaceCreated(holder);
		assertTrue(stream.getAllFpsDecoder().getStart());
		int before = decoded.size();
		// After the surface is destroyed and created again, more than two new frames must arrive,
		// so the decoder is fed once more and not just marked as started.
		Loopback.await(() -> decoded.size() > before + 2);
		camera.release();
	}
}
