/*
 * Exercises the live-streaming tab of MainActivity end to end. First a table of bad inputs must
 * each produce a specific toast and leave the button on its start label. Then a real connect to a
 * local Loopback server must send a DEVICE line, flip the button and status texts, and request
 * 101. A second tap must close the socket, restore the texts and leave the IP, ID and port saved
 * in the user config.
 */
package com.drararel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drararel.bean.UserConfig;
import com.drararel.util.SharedPreUtil;

import hcvs.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingTest {

	private MainActivity activity;

	/**
	 * One submit attempt: writes all three fields and then taps create, so each call overwrites
	 * the previous attempt's values.
	 */
	private void fill(String ip, String id, String port) {
		((EditText) activity.findViewById(R.id.editIP)).setText(ip);
		((EditText) activity.findViewById(R.id.editID)).setText(id);
		((EditText) activity.findViewById(R.id.editDUSPort)).setText(port);
		activity.findViewById(R.id.btnCreate).performClick();
	}

	@Test
	public void startsAndStopsStreamingToTheServer() throws Exception {
		SharedPreUtil.initSharedPreference(RuntimeEnvironment.getApplication(), "test");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Recording permission is granted before setup, so the activity starts without a
		// permission request pending.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.btnLiveStreaming).performClick();
		// Drains the main looper so the tab switch has finished before the tab's views are looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		Button create = activity.findViewById(R.id.btnCreate);
		TextView log = activity.findViewById(R.id.textErrorLog);

		// Each row holds the IP, ID and port to enter, followed by the expected toast. ID 0 is
		// rejected, and 99999999999 lies beyond the int range, so it is rejected both as an ID and
		// as a port.
		String[][] bad = {{"", "7", "9904", "请输入服务器IP地址！"}, {"127.0.0.1", "", "9904", "请输入设备ID号！"},
				{"127.0.0.1", "0", "9904", "错误的设备ID号！"}, {"127.0.0.1", "7", "", "请输入dus端口！"},
				{"127.0.0.1", "99999999999", "9904", "错误的设备ID号！"}, {"127.0.0.1", "7", "99999999999", "错误的dus端口！"}};
		for (String[] b : bad) {
			fill(b[0], b[1], b[2]);
			assertEquals(b[3], ShadowToast.getTextOfLatestToast());
			assertEquals("开始直播", create.getText().toString());
		}

		try (Loopback server = new Loopback()) {
			fill("127.0.0.1", "7", String.valueOf(server.port()));
			// Blocks until the activity has actually connected, so the assertions below run
			// against a live link.
			Socket link = server.accept();
			assertEquals("DEVICE 7", Loopback.readLine(link));
			assertEquals("停止直播", create.getText().toString());
			assertEquals("已连接", log.getText().toString());
			// The listener, MainActivity, asks for the screen-capture grant.
			assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);

			create.performClick();
			// Null means the server read end of stream, so stopping closed the connection.
			assertNull(Loopback.readLine(link));
			assertEquals("开始直播", create.getText().toString());
			assertEquals("未连接", log.getText().toString());

			// The saved port must equal the Loopback's chosen port, which proves the value was
			// read from the field and not from a default.
			UserConfig config = SharedPreUtil.getInstance().getUserConfig();
			assertEquals("127.0.0.1", config.getLiveStreamingIP());
			assertEquals(7, config.getLiveStreamingID());
			assertEquals(server.port(), config.getLiveStreamingDUSPort());
		}
	}
}
