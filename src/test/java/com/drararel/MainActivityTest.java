/*
 * Robolectric tests of MainActivity's shell: the starting tab and tab switching, the two-press
 * back exit, the About and settings menu items, and finishing when the recording permission is
 * denied. Each test rebinds SharedPreUtil to a test preference file first. start() grants the
 * permission, so only the denial test sees the permission request.
 */
package com.drararel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drararel.ui.SettingsActivity;
import com.drararel.util.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Binds the app's settings to this test's context; MainActivity then makes a fresh one. */
	@Before
	public void freshSettings() {
		SharedPreUtil.initSharedPreference(RuntimeEnvironment.getApplication(), "test");
	}

	/**
	 * With the permission already granted, setup raises no permission request, and the first test
	 * relies on that when it expects no activity started for result.
	 */
	private static MainActivity start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Opens the popup through the title-bar button, then calls its item listener directly with the
	 * item found by id instead of clicking a menu row.
	 */
	private static void menu(MainActivity activity, int itemId) {
		activity.findViewById(R.id.title_rel_right).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
	}

	@Test
	public void opensOnScreenRecordTabAndBackTwiceExits() throws Exception {
		MainActivity activity = start();
		// Nothing is started for result at launch, so the screen-capture request is not made just
		// by opening the app.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// The screen-record tab button is disabled while its tab is the one showing, and it
		// becomes enabled again after switching away.
		assertFalse(activity.findViewById(R.id.btnScreenRecord).isEnabled());
		assertTrue(activity.findViewById(R.id.btnConnect).isShown());

		activity.findViewById(R.id.btnLiveStreaming).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.findViewById(R.id.btnLiveStreaming).isEnabled());
		assertTrue(activity.findViewById(R.id.btnScreenRecord).isEnabled());
		assertTrue(activity.findViewById(R.id.btnCreate).isShown());
		assertFalse(activity.findViewById(R.id.btnConnect).isShown());

		// A press counts as the second one within a second of launch.
		Thread.sleep(1100);
		// Both the real clock and the looper clock are moved past one second, so the first back
		// press is not taken as a second press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only shows the toast; the second press, within a second of it, finishes
		// the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionName() {
		MainActivity activity = start();
		menu(activity, R.id.about);
		// The expected text is the fixed prefix followed by the app's version name, 1.0.
		assertEquals("当前版本号：1.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsSavesTheChoice() {
		MainActivity activity = start();
		menu(activity, R.id.screenRecordSetting);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

		// Builds SettingsActivity from the exact intent MainActivity started, so any extras it
		// carried reach the settings screen.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		RadioGroup definitions = settings.findViewById(R.id.radioDefinition);
		RadioGroup codeRates = settings.findViewById(R.id.radioCodeRate);
		// There are four definition options and the third one, at index 2, is checked by default;
		// clicking index 3 and code rate 0 should persist both choices.
		assertEquals(4, definitions.getChildCount());
		assertTrue(((RadioButton) definitions.getChildAt(2)).isChecked());
		definitions.getChildAt(3).performClick();
		codeRates.getChildAt(0).performClick();

		// Binding to another file and then back to hcvs_videocapture forces the config to be read
		// from that file, so the asserts see what SettingsActivity saved rather than a cached
		// object.
		SharedPreUtil.initSharedPreference(settings, "other");
		SharedPreUtil.initSharedPreference(settings, "hcvs_videocapture");
		assertEquals(3, SharedPreUtil.getInstance().getUserConfig().getDefinition());
		assertEquals(0, SharedPreUtil.getInstance().getUserConfig().getCodeRate());
	}

	@Test
	public void deniedPermissionFinishesTheActivity() {
		// No grant here, so setup asks for RECORD_AUDIO and the test can pick up that request.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
		Intent answer = new Intent();
		answer.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.RECORD_AUDIO});
		answer.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
		// Feeding back a DENIED result for RECORD_AUDIO must finish the activity and show the
		// permission toast.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
		assertTrue(activity.isFinishing());
		assertEquals("请先授予APP权限！", ShadowToast.getTextOfLatestToast());
	}
}
