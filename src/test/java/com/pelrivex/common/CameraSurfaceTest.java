/*
 * Robolectric tests for CameraSurface. They check how the code rate and camera deflection are
 * clamped in the constructor and the setters, how a rate maps to a definition, and how the facing
 * changes. They also check that starting and stopping the camera sends the chosen resolution and
 * the close call to the native methods, which ShadowCameraSurface records by name.
 */
package com.pelrivex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class CameraSurfaceTest {

	/**
	 * Each test builds its own surface on this one set-up activity, so no state is shared between
	 * tests except the activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void rateAndDeflectionAreClamped() {
		// The constructor clamps the code rate to 512–4096 and the deflection to 0–360: 9000
		// becomes 4096 and 400 becomes 360.
		CameraSurface high = new CameraSurface(activity, CameraSurface.VIDEO_SOFT_ENCODE, 9000, 400, 0, 1);
		assertEquals(4096, high.getCurrentCodeRate());
		assertEquals(360, high.getCurrentCameraDeflection());
		CameraSurface low = new CameraSurface(activity, CameraSurface.VIDEO_SOFT_ENCODE, 100, -5, 0, 1);
		assertEquals(512, low.getCurrentCodeRate());
		assertEquals(0, low.getCurrentCameraDeflection());

		// The setter's lower bound is 128, not the constructor's 512, so 100 becomes 128 here.
		low.setCurrentCodeRate(100);
		assertEquals(128, low.getCurrentCodeRate());
		low.setCurrentCodeRate(5000);
		assertEquals(4096, low.getCurrentCodeRate());
		low.setCurrentCameraDeflection(500);
		assertEquals(360, low.getCurrentCameraDeflection());
		low.setCurrentCameraDeflection(-90);
		assertEquals(0, low.getCurrentCameraDeflection());
	}

	@Test
	public void definitionAndFacingRules() {
		// Each pair is a code rate and the definition that getDefinitionByCodeRate is expected to
		// return for it.
		int[][] rateToDefinition = {{128, 0}, {256, 0}, {384, 1}, {512, 1}, {768, 2}, {1024, 2}, {1920, 3}, {4096, 1}};
		for (int[] pair : rateToDefinition) {
			assertEquals("rate " + pair[0], pair[1], CameraSurface.getDefinitionByCodeRate(pair[0]));
		}
		// This host has fewer than two cameras, so the front camera asked for falls back to the rear.
		CameraSurface surface = new CameraSurface(activity, CameraSurface.VIDEO_SOFT_ENCODE, 512, 0, 1, 1);
		assertEquals(0, surface.getCurrentCameraFacing());
		// Asking for the facing already in use reports no change; only a real switch returns true
		// and updates the facing.
		assertFalse(surface.cameraFacingChanged(0));
		assertTrue(surface.cameraFacingChanged(1));
		assertEquals(1, surface.getCurrentCameraFacing());
		// A facing of 5 is out of range, so it is refused and the facing stays 1.
		assertFalse(surface.cameraFacingChanged(5));
		assertEquals(1, surface.getCurrentCameraFacing());
	}

	@Test
	public void startCameraReportsTheChosenResolution() {
		CameraSurface surface = new CameraSurface(activity, CameraSurface.VIDEO_SOFT_ENCODE, 512, 0, 0, CameraSurface.VIDEO_DEFINITION_D1);
		surface.StartCamera();
		// lastCalls maps each native method name to the arguments of its last call; here indexes 3
		// and 4 are the width and height, and index 5 is the boolean.
		Object[] open = ((ShadowCameraSurface) Shadow.extract(surface)).lastCalls.get("OnOpenCamera");
		assertEquals(640, open[3]);
		assertEquals(480, open[4]);
		assertEquals(false, open[5]);
		assertEquals(640, surface.getCamera_video_width());
		surface.StopCamera();
		// StopCamera sends OnCloseCamera, and its first argument is 0 for this surface.
		assertEquals(0, ((ShadowCameraSurface) Shadow.extract(surface)).lastCalls.get("OnCloseCamera")[0]);
	}
}
