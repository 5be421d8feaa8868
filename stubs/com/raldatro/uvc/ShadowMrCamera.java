/*
 * Stand-in for the native capture side behind com.raldatro.uvc.MrCamera, as a Robolectric shadow:
 * a plain stand-in that keeps the last arguments each native call was given, so a run can see
 * what reached it.
 */
package com.raldatro.uvc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(MrCamera.class)
public class ShadowMrCamera {
	/** Call name to the arguments of its last call. */
	public final Map<String, Object[]> lastCalls = new ConcurrentHashMap<>();

	@Implementation
	protected void OnOpenCamera(int m_nChannel, ByteBuffer p_buffer, ByteBuffer encoder_buffer, int width, int height, boolean encode) {
		lastCalls.put("OnOpenCamera", new Object[]{m_nChannel, p_buffer, encoder_buffer, width, height, encode});
	}

	@Implementation
	protected void OnCameraNV21Data(int m_nChannel, int nDataSize, int width, int height, int nImgHeightNO32, boolean need_maohao, boolean bAddCodecHead) {
		lastCalls.put("OnCameraNV21Data", new Object[]{m_nChannel, nDataSize, width, height, nImgHeightNO32, need_maohao, bAddCodecHead});
	}

	@Implementation
	protected void OnCameraH264Data(int m_nChannel, int nDataSize, int width, int height, int nImgHeightNO32, boolean need_maohao, boolean bAddCodecHead) {
		lastCalls.put("OnCameraH264Data", new Object[]{m_nChannel, nDataSize, width, height, nImgHeightNO32, need_maohao, bAddCodecHead});
	}

	@Implementation
	protected void OnCameraH265Data(int m_nChannel, int nDataSize, int width, int height, boolean bAddCodecHead) {
		lastCalls.put("OnCameraH265Data", new Object[]{m_nChannel, nDataSize, width, height, bAddCodecHead});
	}

	@Implementation
	protected void OnCloseCamera(int m_nChannel) {
		lastCalls.put("OnCloseCamera", new Object[]{m_nChannel});
	}
}
