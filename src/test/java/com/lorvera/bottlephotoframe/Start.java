/*
 * Renders the launcher's screen to target/screen.png, reusing AppTest's helpers so the activity is
 * set up and queued UI tasks run before its window's decor view is drawn.
 */
package com.lorvera.bottlephotoframe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/** The start (README), left out of the test run: the launcher's screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The class comes from the package's launch intent, so whichever activity the manifest
		// marks as launcher is opened.
		String launcher = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
		Activity activity = AppTest.open(Class.forName(launcher).asSubclass(Activity.class), null);
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			AppTest.draw(activity.getWindow().getDecorView())
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
