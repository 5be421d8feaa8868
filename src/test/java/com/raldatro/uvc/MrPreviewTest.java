package com.raldatro.uvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import hcvs.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MrPreviewTest {

	@Test
	public void cameraOneConfiguresThreeStreamsAndStartsPreview() {
		Recorder events = new Recorder();
		MrPreview preview = new MrPreview(1, events.listener(MrPreview.Callback.class));
		Uvc device = preview.getCamera();
		int[][] sizes = {{1920, 1080}, {960, 240}, {1920, 1080}};
		for (int s = 0; s < 3; s++) {
			assertEquals(5, device.encodeType[s]);
			assertEquals(sizes[s][0], device.videoSize[s].width);
			assertEquals(sizes[s][1], device.videoSize[s].height);
			assertEquals(90, device.idr[s]);
			assertEquals(2048, device.bitRate[s]);
			assertEquals(30, device.frameRate[s]);
		}
		assertArrayEquals(new Object[]{1, device.videoSize[0], (byte) 0}, events.args("setSize"));
		assertArrayEquals(new Object[]{1, (byte) 0, (byte) 0}, events.args("changeFrameRateMode"));
		List<Object[]> started = events.all("onPreviewEvent");
		assertEquals(3, started.size());
		for (int s = 0; s < 3; s++) {
			assertArrayEquals(new Object[]{1, (byte) s, MrPreview.StartPreview}, started.get(s));
		}

		assertEquals(0, preview.setBitrate((byte) 1, 1024));
		assertEquals(1024, preview.getCurrentBitRate((byte) 1));
		assertEquals(1024, device.bitRate[1]);
		assertEquals(0, preview.setFrameRateMode((byte) 0, (byte) 2));
		assertEquals(2, device.frameRateMode[0]);
		Uvc.Size unlisted = new Uvc.Size(640, 480);
		assertNotEquals(0, preview.setVideoSize((byte) 0, unlisted));
		assertEquals(unlisted, preview.getSize((byte) 0));

		preview.release();
		assertNull(preview.getCamera());
		assertNull(device.deliveryThread);
	}

	@Test
	public void unknownCameraReportsOpenFailed() {
		Recorder events = new Recorder();
		MrPreview preview = new MrPreview(3, events.listener(MrPreview.Callback.class));
		assertNull(preview.getCamera());
		assertEquals(1, events.calls.size());
		assertArrayEquals(new Object[]{3, (byte) -1, MrPreview.OpenCameraFailed}, events.args("onPreviewEvent"));
	}
}
