/*
 * Tests the screen-recording path with a Loopback server playing the remote end. connectAndGrant
 * binds test-built ScreenRecordService and FloatWindowService instances and grants capture with
 * request 101. The tests then check microphone AUDIO records, how encoded buffers become VIDEO
 * records, and the float window's status colours, buttons, dragging and fading. The static
 * MainActivity pause and mute flags and the MyVideoCapture singleton outlive a single test, so
 * setUp resets the flags and tearDown stops the connection and destroys both services.
 */
package com.drararel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.drararel.service.FloatWindowService;
import com.drararel.service.ScreenRecordService;
import com.drararel.util.MyVideoCapture;
import com.drararel.util.SharedPreUtil;

import hcvs.Loopback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<ScreenRecordService> recordService;
	private ServiceController<FloatWindowService> floatService;
	private Loopback server;

	@Before
	public void setUp() throws Exception {
		// These static flags keep their values across tests in the same JVM, so each test starts
		// from not paused and not muted.
		MainActivity.isPause = false;
		MainActivity.isMute = false;
		SharedPreUtil.initSharedPreference(app, "test");
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Overlay permission is granted so the float window service can add its window.
		ShadowSettings.setCanDrawOverlays(true);
		server = new Loopback();
	}

	@After
	public void tearDown() throws Exception {
		// The singleton's connection is stopped before the server closes, so the next test does
		// not start already connected.
		MyVideoCapture.getInstance().StopConnectServer();
		if (recordService != null) {
			recordService.destroy();
		}
		if (floatService != null) {
			floatService.destroy();
		}
		server.close();
	}

	/** The system's part of bindService: the services that the app binds to. */
	private void offerServices() {
		// Must run before the activity is built: bindService from the app resolves to these
		// test-built instances only after their binders are registered.
		recordService = Robolectric.buildService(ScreenRecordService.class).create();
		floatService = Robolectric.buildService(FloatWindowService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ScreenRecordService.class),
				new ComponentName(app, ScreenRecordService.class), recordService.get().onBind(null));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, FloatWindowService.class),
				new ComponentName(app, FloatWindowService.class), floatService.get().onBind(null));
	}

	/** Opens the app, connects the screen-record tab to the server and grants the screen capture. */
	private MainActivity connectAndGrant() throws Exception {
		// The binders are registered first, so the binds MainActivity makes during connect reach
		// the test-built services.
		offerServices();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editScreenIP)).setText("127.0.0.1");
		((EditText) activity.findViewById(R.id.editScreenPort)).setText(String.valueOf(server.port()));
		activity.findViewById(R.id.btnConnect).performClick();
		ShadowActivity.IntentForResult grant = shadowOf(activity).getNextStartedActivityForResult();
		// The connect tap must ask for the capture grant with request code 101; an empty RESULT_OK
		// intent is then fed back as the grant.
		assertEquals(101, grant.requestCode);
		shadowOf(activity).receiveResult(grant.intent, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void grantedCaptureSendsMicrophoneAudioAndStopUnbinds() throws Exception {
		MainActivity activity = connectAndGrant();
		// The server accepts the connection the connect tap opened.
		Socket link = server.accept();
		assertEquals("CAPTURE", Loopback.readLine(link));
		String record;
		// Skips any records that come before the first AUDIO one, then checks that it announces
		// 640 bytes and that 640 payload bytes follow.
		do {
			record = Loopback.readLine(link);
		} while (!record.startsWith("AUDIO"));
		assertEquals("AUDIO 640", record);
		assertEquals(640, Loopback.readBytes(link, 640).length);

		// A second tap on connect stops recording: one service connection is unbound and the login
		// status drops to 0.
		activity.findViewById(R.id.btnConnect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertEquals(0, MyVideoCapture.getInstance().GetLoginStatus());
	}

	/**
	 * Each int is narrowed to a byte, so values above 127 wrap around; this lets the hex literals
	 * below stay readable.
	 */
	private static byte[] bytes(int... values) {
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			data[i] = (byte) values[i];
		}
		return data;
	}

	/**
	 * Feeds one encoder output buffer with the given flags at offset 0 and presentation time 0, as
	 * the encoder callback would.
	 */
	private static void encode(ScreenRecordService service, int flags, int... values) {
		byte[] data = bytes(values);
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		info.set(0, data.length, 0, flags);
		service.onVideoEncode(ByteBuffer.wrap(data), info);
	}

	/**
	 * Checks one record: a header of VIDEO, the byte length, 1 or 0 for key, then 2048, followed
	 * by exactly that many payload bytes. The bytes are compared as strings so a failure shows
	 * both arrays.
	 */
	private static void expectVideo(Socket link, boolean key, int... values) throws Exception {
		byte[] data = bytes(values);
		String[] header = Loopback.readLine(link).split(" ");
		assertEquals("VIDEO", header[0]);
		assertEquals(String.valueOf(data.length), header[1]);
		assertEquals(key ? "1" : "0", header[2]);
		assertEquals("2048", header[3]);
		assertEquals(java.util.Arrays.toString(data), java.util.Arrays.toString(Loopback.readBytes(link, data.length)));
	}

	@Test
	public void encodedVideoReachesTheServer() throws Exception {
		// The expected sequence holds only VIDEO records, which relies on the mute flag being set.
		MainActivity.isMute = true;
		recordService = Robolectric.buildService(ScreenRecordService.class).create();
		ScreenRecordService service = recordService.get();
		// Connects the singleton directly, without the activity, so only the service's own output
		// reaches the server.
		MyVideoCapture.getInstance().StartConnectServer("127.0.0.1", (short) server.port());
		Socket link = server.accept();
		// Drops the connection's first line so the next read is the first VIDEO record.
		Loopback.readLine(link);
		service.start(app, Activity.RESULT_OK, new Intent());

		// The codec-config buffer holds two parts, each starting 0 0 0 1, and must arrive as two
		// separate key records, split at the second prefix.
		encode(service, MediaCodec.BUFFER_FLAG_CODEC_CONFIG, 0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68, 0x4E);
		encode(service, 0, 0, 0, 0, 1, 0x41, 1);
		encode(service, MediaCodec.BUFFER_FLAG_KEY_FRAME, 0, 0, 0, 1, 0x65, 2);
		encode(service, 0, 0, 0, 0, 1, 0x41, 3);
		// While paused, both the frame with 4 and the audio chunk are dropped, so the expected
		// list jumps from 3 to 5.
		MainActivity.isPause = true;
		encode(service, 0, 0, 0, 0, 1, 0x41, 4);
		service.OnAudioRecord(new byte[640]);
		MainActivity.isPause = false;
		encode(service, 0, 0, 0, 0, 1, 0x41, 5);

		expectVideo(link, true, 0, 0, 0, 1, 0x67, 0x42);
		expectVideo(link, true, 0, 0, 0, 1, 0x68, 0x4E);
		expectVideo(link, true, 0, 0, 0, 1, 0x65, 2);
		expectVideo(link, false, 0, 0, 0, 1, 0x41, 3);
		expectVideo(link, false, 0, 0, 0, 1, 0x41, 5);
	}

	/**
	 * Casts whatever view has that id, so it throws if the id names a view that is not an
	 * ImageView.
	 */
	private static ImageView find(View root, int id) {
		return (ImageView) root.findViewById(id);
	}

	/** A touch as the window delivers it: to the overlay's root view, at a point inside it. */
	private static void touch(View root, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * The looper is idled after the UP so click handlers posted by the overlay run before the
	 * asserts.
	 */
	private static void tap(View root, float x, float y) {
		touch(root, MotionEvent.ACTION_DOWN, x, y);
		touch(root, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The centre of a child, in the root view's coordinates. */
	private static float[] centre(View root, int id) {
		View child = root.findViewById(id);
		int[] at = new int[2];
		// The overlay is its own window, so window coordinates equal coordinates in the root view
		// that touch dispatches to.
		child.getLocationInWindow(at);
		return new float[]{at[0] + child.getWidth() / 2f, at[1] + child.getHeight() / 2f};
	}

	@Test
	public void floatWindowFollowsStatusAndControlsTheRecording() throws Exception {
		connectAndGrant();
		// The overlay root is found among all added windows as the one containing the indicator;
		// if several match, the last one wins.
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		View overlay = null;
		for (View view : windows.getViews()) {
			if (view.findViewById(R.id.alert_window_imagebtn) != null) {
				overlay = view;
			}
		}
		ImageView indicator = find(overlay, R.id.alert_window_imagebtn);
		assertTrue(indicator.isShown());

		// Logging in (status 1): still red.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// The looper clock and the real clock both advance 300 ms, and the looper is idled once
		// more, so a status check has run while login is still pending.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.circle_red, shadowOf(indicator.getDrawable()).getCreatedFromResId());
		Socket link = server.accept();
		Loopback.readLine(link);
		// Replying OK completes the login; await polls until the indicator switches to the cyan
		// drawable.
		Loopback.send(link, "OK");
		Loopback.await(() -> shadowOf(indicator.getDrawable()).getCreatedFromResId() == R.drawable.circle_cyan);

		View more = overlay.findViewById(R.id.moreLayout);
		float[] dot = centre(overlay, R.id.alert_window_imagebtn);
		// Tapping the dot opens the button row and hides the dot.
		tap(overlay, dot[0], dot[1]);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(View.GONE, indicator.getVisibility());

		float[] pause = centre(overlay, R.id.btnPause);
		// Pause sets the static flag, toasts and swaps its icon; mute toggles the same way, and a
		// second tap clears it.
		tap(overlay, pause[0], pause[1]);
		assertTrue(MainActivity.isPause);
		assertEquals("已暂停", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.skin_play, shadowOf(find(overlay, R.id.imgPause).getDrawable()).getCreatedFromResId());
		float[] mute = centre(overlay, R.id.btnMute);
		tap(overlay, mute[0], mute[1]);
		assertTrue(MainActivity.isMute);
		assertEquals("已静音", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.skin_mute, shadowOf(find(overlay, R.id.imgMute).getDrawable()).getCreatedFromResId());
		tap(overlay, mute[0], mute[1]);
		assertFalse(MainActivity.isMute);
		assertEquals("已开音", ShadowToast.getTextOfLatestToast());

		float[] home = centre(overlay, R.id.btnHome);
		// Home starts MainActivity through the application context and leaves the row open.
		tap(overlay, home[0], home[1]);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(View.VISIBLE, more.getVisibility());
		// A sticky restart passes no intent.
		floatService.get().onStartCommand(null, 0, 2);

		// The open row's free part, where the dot was, drags the window and closes the row.
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
		// The window starts at 0,0, so a drag of +12,+30 from the old dot position leaves params
		// at exactly 12 and 30, and dragging does not close the row.
		touch(overlay, MotionEvent.ACTION_DOWN, dot[0], dot[1]);
		touch(overlay, MotionEvent.ACTION_MOVE, dot[0] + 12, dot[1] + 30);
		touch(overlay, MotionEvent.ACTION_UP, dot[0] + 12, dot[1] + 30);
		assertEquals(12, params.x);
		assertEquals(30, params.y);
		assertEquals(View.VISIBLE, more.getVisibility());
		// A tap without movement at the same spot closes the row and brings the dot back.
		tap(overlay, dot[0], dot[1]);
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(View.VISIBLE, indicator.getVisibility());

		assertEquals(1f, overlay.getAlpha(), 0);
		// After 2.1 s without touches, the overlay fades from fully opaque to alpha 0.4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(0.4f, overlay.getAlpha(), 0.001);
	}
}
