/*
 * Robolectric launch harness that resolves the launcher activity from the package manager and
 * drives it to visible. It dumps the view tree depth-first, printing id names and TextView texts,
 * and then renders the decor view into a PNG.
 */
package com.drararel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start command: launches the manifest's launcher activity, prints its visible views and
 * writes a screenshot to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The query is restricted to this app's own package, so activities from other packages
		// cannot match.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		// Takes the first match; if the manifest declares no launcher activity, get(0) throws and
		// the run fails here.
		Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		// visible() attaches the window and lays it out; without it the decor view would have zero
		// width and height, and createBitmap would reject that size.
		Activity activity = Robolectric.buildActivity(type).create().start().resume().visible().get();
		View root = activity.getWindow().getDecorView();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// or the stream cannot be opened.
		File file = new File("target/app-start.png");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	private static void print(View view) {
		// Any view that is not VISIBLE returns before its children are reached, so a hidden or
		// gone group hides its whole subtree from the dump.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() != View.NO_ID) {
			String name;
			try {
				name = view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				// Ids that do not come from resources make getResourceEntryName throw, so those
				// views are printed with their numeric id instead.
				name = String.valueOf(view.getId());
			}
			System.out.println(name + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
		} else if (view instanceof TextView) {
			System.out.println("(no id): " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
