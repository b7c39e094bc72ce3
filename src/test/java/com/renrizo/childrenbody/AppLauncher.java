package com.renrizo.childrenbody;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in its host, Robolectric, from the command line; not part of the test suite:
 * mvn -B -q test -Dtest=AppLauncher -Dumeng.onlineconfig=stubs/onlineconfig.json -Dlauncher.seconds=60
 * It runs the main looper for launcher.seconds of simulated time (default 60) and prints the app's
 * log lines. Like a user, it closes an ad dialog that has been up for five seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		int seconds = Integer.parseInt(System.getProperty("launcher.seconds", "60"));
		for (int s = 0; s < seconds; s += 5) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Math.min(5, seconds - s)));
			Dialog ad = ShadowDialog.getLatestDialog();
			if (ad != null && ad.isShowing()) {
				System.out.println("launcher: the user closes the ad dialog");
				ad.dismiss();
			}
		}
		app.destroy();
	}
}
