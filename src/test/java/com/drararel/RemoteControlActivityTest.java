/*
 * End-to-end tests of remote control. The test plays the server on the fixed remote-control TCP
 * port: MainActivity connects, sends the REMOTE line and opens RemoteControlActivity. The test
 * then streams one video frame into a shadow decoder and drives touches, float-menu items, zoom
 * and the back key, reading each control line back from the socket. A second test checks that a
 * refused connection opens nothing.
 */
package com.drararel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararel.ui.RemoteControlActivity;
import com.drararel.util.MyConstance;
import com.drararel.util.SharedPreUtil;
import com.hcvs.sharemoudle.ScreenUtils;

import hcvs.Loopback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The qualifiers fix the screen at 800 by 480 dp at mdpi, where one dp is one pixel, so the
 * coordinate arithmetic below is predictable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class RemoteControlActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void openApp() {
		// Each test starts from a fresh preference file and a granted permission, so MainActivity
		// comes up without a permission request.
		SharedPreUtil.initSharedPreference(app, "test");
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.editScreenIP)).setText("127.0.0.1");
	}

	/** The float menu item with that title. */
	private static View item(View root, String title) {
		// Returns the parent of the first TextView whose text matches, searching depth-first,
		// because the clickable menu row is the label's container.
		if (root instanceof TextView && title.equals(((TextView) root).getText().toString())) {
			return (View) root.getParent();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = item(((ViewGroup) root).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Calls the surface's own touch listener directly, bypassing dispatch; if no listener is
		// set this throws instead of silently passing.
		shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Reads the pixel at 24,24 of the item's icon; this assumes the icon is the row's first child
	 * and is drawn from a bitmap.
	 */
	private static int pixel(View itemView) {
		ImageView icon = (ImageView) ((ViewGroup) itemView).getChildAt(0);
		return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 24);
	}

	@Test
	public void remoteControlSessionEndToEnd() throws Exception {
		// Synchronized because the decoder callback runs on the codec's thread while the test
		// polls from its own thread.
		List<byte[]> decoded = Collections.synchronizedList(new ArrayList<byte[]>());
		// The shadow decoder copies each input buffer into the list and passes it through to the
		// output, so the test sees exactly the bytes that arrived over the socket.
		ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
			byte[] frame = new byte[in.remaining()];
			in.get(frame);
			decoded.add(frame);
			out.put(frame);
		}));
		// Binds the exact port the app dials on loopback; if another process holds that port, the
		// test fails here.
		try (ServerSocket server = new ServerSocket(MyConstance.HCVS_REMOTE_CONTROL_TCP_PORT, 5, InetAddress.getByName("127.0.0.1"))) {
			// The five-second timeouts make a missing connection or line fail the test instead of
			// hanging it.
			server.setSoTimeout(5000);
			main.findViewById(R.id.btnRemoteControl).performClick();
			Socket link = server.accept();
			link.setSoTimeout(5000);
			assertEquals("REMOTE 20130903", Loopback.readLine(link));
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(RemoteControlActivity.class.getName(), started.getComponent().getClassName());

			ActivityController<RemoteControlActivity> controller = Robolectric.buildActivity(RemoteControlActivity.class, started).setup();
			RemoteControlActivity remote = controller.get();
			SurfaceView surface = remote.findViewById(R.id.remoteSurfaceView);
			// The fake holder does not fire its callbacks by itself, so surfaceCreated is called
			// by hand to give the activity a surface to decode into.
			for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
			}
			OutputStream out = link.getOutputStream();
			// The header announces 5 bytes and exactly 5 bytes follow; the decoder then receives
			// them as one frame, with 0x65 at index 4.
			out.write("VIDEO 5\n".getBytes());
			out.write(new byte[]{0, 0, 0, 1, 0x65});
			out.flush();
			Loopback.await(() -> decoded.size() == 1);
			assertEquals(0x65, decoded.get(0)[4]);

			View decor = remote.getWindow().getDecorView();
			// Control off: a touch sends nothing. Then the float menu's control item turns it on.
			touch(surface, MotionEvent.ACTION_DOWN, 10, 10);
			item(decor, "控制").performClick();
			// Measured after setup, these sizes are the divisors the activity uses to scale
			// touches to a 1920 by 1080 picture.
			int w = surface.getMeasuredWidth(), h = surface.getMeasuredHeight();
			touch(surface, MotionEvent.ACTION_DOWN, 100, 200);
			touch(surface, MotionEvent.ACTION_MOVE, 120, 210);
			touch(surface, MotionEvent.ACTION_UP, 120, 210);
			// Multiplying before dividing keeps integer precision; for example, with w at 800, x
			// 100 gives 192000 / 800 = 240. The first touch at 10,10, made before control was on,
			// sent nothing, so these are the first lines.
			assertEquals("MOUSE 513 " + 100 * 1920 / w + " " + 200 * 1080 / h, Loopback.readLine(link));
			assertEquals("MOUSE 512 " + 120 * 1920 / w + " " + 210 * 1080 / h, Loopback.readLine(link));
			assertEquals("MOUSE 514 " + 120 * 1920 / w + " " + 210 * 1080 / h, Loopback.readLine(link));

			touch(surface, MotionEvent.ACTION_DOWN, 50, 60);
			// The press is held for 650 ms with no UP, and the test expects four MOUSE records at
			// the same scaled point, in the order 513, 514, 516, 517.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
			String at = " " + 50 * 1920 / w + " " + 60 * 1080 / h;
			assertEquals("MOUSE 513" + at, Loopback.readLine(link));
			assertEquals("MOUSE 514" + at, Loopback.readLine(link));
			assertEquals("MOUSE 516" + at, Loopback.readLine(link));
			assertEquals("MOUSE 517" + at, Loopback.readLine(link));

			View sound = item(decor, "声音");
			// Clicking the sound item changes its icon's centre pixel from one colour to the other
			// and sends MUTE 1.
			assertEquals(0xFF43A047, pixel(sound));
			sound.performClick();
			assertEquals("MUTE 1", Loopback.readLine(link));
			assertEquals(0xFFD32F2F, pixel(item(decor, "声音")));

			View box = remote.findViewById(R.id.touchLayout);
			// The width is 800 because 800 dp at mdpi is 800 px.
			int width = ScreenUtils.getScreenWidth(remote), height = ScreenUtils.getScreenHeight(remote);
			assertEquals(800, width);
			// Zooming in doubles the surface in both directions and shows the touch box, which
			// then takes the touches.
			item(decor, "放大").performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2 * width, surface.getMeasuredWidth());
			assertEquals(2 * height, surface.getMeasuredHeight());
			assertEquals(View.VISIBLE, box.getVisibility());
			// At 2x the screen's centre shows the picture's centre.
			long now = SystemClock.uptimeMillis();
			decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 2, height / 2, 0));
			decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, width / 2, height / 2, 0));
			// At 2x the surface is 1600 wide, and the screen centre x 400 lands at surface x 800,
			// which gives 800 * 1920 / 1600 = 960; likewise 540 vertically.
			assertEquals("MOUSE 513 960 540", Loopback.readLine(link));
			assertEquals("MOUSE 514 960 540", Loopback.readLine(link));
			// Zooming out restores the layout width to the screen width and hides the touch box
			// again.
			item(decor, "缩小").performClick();
			assertEquals(width, surface.getLayoutParams().width);
			assertEquals(View.GONE, box.getVisibility());

			// Same two-press exit as MainActivity, again after moving both clocks past one second.
			Thread.sleep(1100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			remote.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast());
			remote.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertTrue(remote.isFinishing());
			// Running the rest of the lifecycle must close the control link, which shows up as end
			// of stream on the server side.
			controller.pause().stop().destroy();
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(Loopback.readLine(link));
		}
	}

	@Test
	public void refusedConnectionOpensNothing() throws Exception {
		// Binding and immediately closing the socket leaves the port free with nobody listening,
		// so the app's connect is refused.
		try (ServerSocket probe = new ServerSocket(MyConstance.HCVS_REMOTE_CONTROL_TCP_PORT, 1, InetAddress.getByName("127.0.0.1"))) {
			// the port is free; closing the probe leaves nothing listening there
		}
		// On refusal the click must only toast and must start no activity.
		main.findViewById(R.id.btnRemoteControl).performClick();
		assertEquals("连接服务器失败！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
