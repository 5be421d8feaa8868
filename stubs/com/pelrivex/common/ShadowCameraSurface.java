/*
 * Stand-in for the native capture side behind com.pelrivex.common.CameraSurface, as a Robolectric
 * shadow: a plain stand-in that keeps the last arguments each native call was given, so a run can
 * see what reached it. It extends Robolectric's SurfaceView shadow, so the view works as before.
 */
package com.pelrivex.common;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(CameraSurface.class)
public class ShadowCameraSurface extends ShadowSurfaceView {
	/** Call name to the arguments of its last call. */
	public final Map<String, Object[]> lastCalls = new ConcurrentHashMap<>();

	@Implementation
	protected void OnOpenCamera(int ch, ByteBuffer pCameraBuf, ByteBuffer pYuvEncBuf, int width, int height, boolean programEnc) {
		lastCalls.put("OnOpenCamera", new Object[]{ch, pCameraBuf, pYuvEncBuf, width, height, programEnc});
	}

	@Implementation
	protected void OnCloseCamera(int ch) {
		lastCalls.put("OnCloseCamera", new Object[]{ch});
	}

	@Implementation
	protected void OnCameraH264Data(int ch, int size, int width, int height, int capRate, boolean programEnc, boolean flag) {
		lastCalls.put("OnCameraH264Data", new Object[]{ch, size, width, height, capRate, programEnc, flag});
	}

	@Implementation
	protected void OnCameraNV21Data(int ch, int width, int height, int angle, int capRate, boolean programEnc, boolean encChange) {
		lastCalls.put("OnCameraNV21Data", new Object[]{ch, width, height, angle, capRate, programEnc, encChange});
	}
}
