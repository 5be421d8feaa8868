/*
 * Stand-in for the UVC camera device and its driver, which are not here. Camera extends it; open
 * gives the local camera (id 1) or the HDMI camera (id 2). Setters answer 0 when they accept a
 * value (a listed size, stream 0 to 2) and keep what they were given. After startPreview the
 * device thread delivers, at each opened stream's frame rate, frames laid out as the camera's
 * firmware sends them: the first byte of the start code replaced by a header (bits 0-1 stream
 * id, bits 2-6 frame index counting 0 to 3, bit 7 set on a key frame), then the rest of the start
 * code and a NAL unit of the stream's codec (H.265 for codec 7, else H.264).
 */
package com.raldatro.uvc;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Uvc {
	private static final String TAG = "Uvc";
	private static final int STREAMS = 3;
	private static final byte CODEC_H265 = 7;

	public static class Size {
		public int width;
		public int height;

		Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	public interface PreviewCallback {
		void onPreviewFrame(byte[] data, Uvc camera);
	}

	private static final List<Size> SIZES = Collections.unmodifiableList(Arrays.asList(
			new Size(1920, 1080), new Size(1280, 720), new Size(960, 240), new Size(800, 600), new Size(352, 288)));

	final int vid;
	Size previewSize;
	final boolean[] opened = new boolean[STREAMS];
	final byte[] encodeType = new byte[STREAMS];
	final byte[] frameRate = new byte[STREAMS];
	final Size[] videoSize = new Size[STREAMS];
	final int[] idr = new int[STREAMS];
	final byte[] profile = new byte[STREAMS];
	final byte[] frameRateMode = new byte[STREAMS];
	final byte[] rcMode = new byte[STREAMS];
	final byte[] minQP = new byte[STREAMS];
	final byte[] maxQP = new byte[STREAMS];
	final int[] bitRate = new int[STREAMS];
	final String[] stringOSD = new String[STREAMS];
	final int[][] dateOSD = new int[STREAMS][];
	private volatile PreviewCallback callback;
	Thread deliveryThread;

	Uvc(int vid) {
		this.vid = vid;
	}

	public static Uvc open(int id) {
		return id == 1 || id == 2 ? new Camera(id) : null;
	}

	public List<Size> getSupportedFrameSizes() {
		return SIZES;
	}

	public int setPreviewSize(Size size) {
		if (!listed(size)) {
			return -1;
		}
		previewSize = size;
		return 0;
	}

	public int openStream(byte stream) {
		if (!valid(stream)) {
			return -1;
		}
		opened[stream] = true;
		return 0;
	}

	public int setStreamEncodeType(byte stream, byte type) {
		if (!valid(stream)) {
			return -1;
		}
		encodeType[stream] = type;
		return 0;
	}

	public int setStreamFrameRate(byte stream, byte fps) {
		if (!valid(stream)) {
			return -1;
		}
		frameRate[stream] = fps;
		return 0;
	}

	public int setStreamVideoSize(byte stream, Size size) {
		if (!valid(stream) || !listed(size)) {
			return -1;
		}
		videoSize[stream] = size;
		return 0;
	}

	public int setStreamIDR(byte stream, int interval) {
		if (!valid(stream)) {
			return -1;
		}
		idr[stream] = interval;
		return 0;
	}

	public int setStreamProfile(byte stream, byte profile, byte frameRateMode) {
		if (!valid(stream)) {
			return -1;
		}
		this.profile[stream] = profile;
		this.frameRateMode[stream] = frameRateMode;
		return 0;
	}

	public int setStreamBitRate(byte stream, byte codecType, byte rcMode, byte minQP, byte maxQP, int bitRate) {
		if (!valid(stream)) {
			return -1;
		}
		encodeType[stream] = codecType;
		this.rcMode[stream] = rcMode;
		this.minQP[stream] = minQP;
		this.maxQP[stream] = maxQP;
		this.bitRate[stream] = bitRate;
		return 0;
	}

	public int setStringOSD(byte stream, int index, int type, int x, int y, int width, int height, String text) {
		if (!valid(stream)) {
			return -1;
		}
		stringOSD[stream] = text;
		return 0;
	}

	public int setDateOSD(byte stream, int index, int type, int x, int y, int width, int height) {
		if (!valid(stream)) {
			return -1;
		}
		dateOSD[stream] = new int[]{index, type, x, y, width, height};
		return 0;
	}

	public void setPreviewCallback(PreviewCallback callback) {
		this.callback = callback;
	}

	public synchronized void startPreview() {
		if (deliveryThread != null) {
			return;
		}
		deliveryThread = new Thread(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		}, "UvcDevice" + vid);
		deliveryThread.setDaemon(true);
		deliveryThread.start();
	}

	public synchronized void release() {
		if (deliveryThread != null) {
			deliveryThread.interrupt();
			deliveryThread = null;
		}
		callback = null;
	}

	private static boolean valid(byte stream) {
		return stream >= 0 && stream < STREAMS;
	}

	private static boolean listed(Size size) {
		if (size == null) {
			return false;
		}
		for (Size s : SIZES) {
			if (s.width == size.width && s.height == size.height) {
				return true;
			}
		}
		return false;
	}

	/** Runs on the device thread: each opened stream with a frame rate gets a frame when due. */
	private void deliver() {
		long[] due = new long[STREAMS];
		int[] count = new int[STREAMS];
		long start = System.nanoTime();
		Arrays.fill(due, start);
		while (!Thread.currentThread().isInterrupted()) {
			long now = System.nanoTime();
			long next = now + 100_000_000L;
			for (int s = 0; s < STREAMS; s++) {
				if (!opened[s] || frameRate[s] <= 0) {
					continue;
				}
				if (due[s] <= now) {
					boolean key = idr[s] <= 0 || count[s] % idr[s] == 0;
					byte[] frame = frame(s, count[s] % 4, key, count[s]);
					count[s]++;
					due[s] += 1_000_000_000L / frameRate[s];
					PreviewCallback cb = callback;
					if (cb != null) {
						try {
							cb.onPreviewFrame(frame, this);
						} catch (RuntimeException e) {
							Log.w(TAG, "preview callback threw", e);
						}
					}
				}
				next = Math.min(next, due[s]);
			}
			long waitNs = next - System.nanoTime();
			if (waitNs > 0) {
				try {
					Thread.sleep(waitNs / 1_000_000L, (int) (waitNs % 1_000_000L));
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private byte[] frame(int stream, int index, boolean key, int number) {
		byte[] nalHeader;
		if (encodeType[stream] == CODEC_H265) {
			// IDR_W_RADL (19) or TRAIL_R (1), layer 0, temporal id 1
			nalHeader = new byte[]{(byte) ((key ? 19 : 1) << 1), 1};
		} else {
			// IDR slice (5) or non-IDR slice (1), nal_ref_idc 3 or 2
			nalHeader = new byte[]{key ? (byte) 0x65 : (byte) 0x41};
		}
		byte[] frame = new byte[4 + nalHeader.length + 4];
		frame[0] = (byte) ((stream & 0x03) | (index << 2) | (key ? 0x80 : 0));
		frame[3] = 1;
		System.arraycopy(nalHeader, 0, frame, 4, nalHeader.length);
		for (int i = 0; i < 4; i++) {
			// never zero, so the payload holds no start code
			frame[4 + nalHeader.length + i] = (byte) (0x80 | (number >> (7 * i)) & 0x7F);
		}
		return frame;
	}
}
