/*
 * Drives the app under Robolectric and checks the ads it sets up. Each test writes online
 * parameters to a JSON file named by the umeng.onlineconfig property and starts MainActivity. It
 * then advances the main looper's simulated time and inspects the content view's banner layers,
 * the latest dialog and log lines. MyAdView's static instance is cleared before each test and the
 * property after it, so no test sees another's singleton or parameters; a test that starts twice
 * calls resetInstance itself between the starts.
 */
package com.renrizo.childrenbody;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.renrizo.base.utils.IoTools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyAdViewTest {
	/**
	 * A fresh folder per test holds the parameter file, so one test's file never reaches another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The controller is kept so a test can destroy the first Activity; the helpers read the
	 * content view of activity.
	 */
	private ActivityController<MainActivity> controller;
	private Activity activity;

	/** Platforms data whose first platform is picked for certain (percent 100); both are enabled. */
	private static String platforms(String first, String second) {
		// Each platform list is passed as a string value, so the file holds it as JSON text rather
		// than a nested object.
		return "{\"switcher\":[{\"switcher\":\"on\"}],\"platforms\":[{\"name\":\"" + first
				+ "\",\"percent\":100},{\"name\":\"" + second + "\",\"percent\":100}]}";
	}

	@Before
	public void resetInstance() throws Exception {
		// Setting the private static field to null means each test's first getInstance call never
		// reuses an object from an earlier test.
		Field instance = MyAdView.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void clearSetting() {
		// Without this, a later start() with no parameters would still read the previous test's
		// file.
		System.clearProperty("umeng.onlineconfig");
	}

	/** Serves the given parameter name and value pairs, then starts the app as the launcher does. */
	private void start(String... parameters) throws Exception {
		// With no parameters the property stays unset, so MobclickAgent.updateOnlineConfig returns
		// at once; noOnlineParametersEnableEveryBannerPlatform relies on this.
		if (parameters.length > 0) {
			JSONObject config = new JSONObject();
			// Arguments come in name, value order, and an odd count throws at the last name; for
			// example start("TestVersion", "0.9") writes {"TestVersion":"0.9"}.
			for (int i = 0; i < parameters.length; i += 2) {
				config.put(parameters[i], parameters[i + 1]);
			}
			File file = folder.newFile();
			// The property must be set before setup(), because setup runs onCreate, which calls
			// MyAdView.getInstance.
			Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
			System.setProperty("umeng.onlineconfig", file.getPath());
		}
		// setup() runs create, start and resume, so the banner layers already exist when start()
		// returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void offline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes each ad answer with a failure about a second after the
		// request.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	private void idle(int seconds) {
		// Runs only the tasks due within the given simulated seconds; ad answers and rotation
		// ticks happen only inside these calls.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	/** The indexes of the visible banner layers, in the order they were attached. */
	private List<Integer> visible() {
		// The result is empty when no layer is visible, as while an interstitial is up.
		List<Integer> shown = new ArrayList<Integer>();
		for (int n = 0; n < content().getChildCount(); n++) {
			if (content().getChildAt(n).getVisibility() == View.VISIBLE) {
				shown.add(n);
			}
		}
		return shown;
	}

	/**
	 * Counts the log entries under tag whose message begins with start.
	 */
	private static int count(String tag, String start) {
		int found = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(start)) {
				found++;
			}
		}
		return found;
	}

	private static boolean logged(String tag, String start) {
		return count(tag, start) > 0;
	}

	/** Three passes of one layer per enabled platform, the first visible; the rotation runs. */
	@Test
	public void startBuildsBannerLayersAndStartsRotation() throws Exception {
		start("BannerData", platforms("baidu", "gdt"), "TestVersion", "0.9");
		// Two enabled platforms times three passes gives 6 layers.
		assertEquals(6, content().getChildCount());
		assertEquals(asList(0), visible());
		// TestVersion 0.9 alone does not log the test keys; testVersionSwitchReadsTestKeys uses
		// 0.9,1.0.
		assertFalse(logged("Touch", "Version11111"));
		// Twenty-one seconds passes the first 20-second tick with a second to spare.
		idle(21);
		assertTrue(logged("getJson", "show-banner:baidu"));
	}

	/** One instance while the first Activity lives; once it is destroyed, its rotation ends and the next gets its own. */
	@Test
	public void laterGetInstanceKeepsTheOneInstance() throws Exception {
		start("BannerData", platforms("baidu", "gdt"));
		MyAdView ads = MyAdView.getInstance(activity);
		Activity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The second Activity gets the same object and no layers of its own.
		assertSame(ads, MyAdView.getInstance(second));
		assertEquals(0, ((ViewGroup) second.findViewById(android.R.id.content)).getChildCount());
		controller.destroy();
		// After destroy, no tick logs a shown banner within the next 21 seconds.
		idle(21);
		assertFalse(logged("getJson", "show-banner"));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotSame(ads, MyAdView.getInstance(activity));
		assertEquals(6, content().getChildCount());
	}

	/** A later arrival refreshes the cached copies and builds no second round. */
	@Test
	public void onlineParametersRefreshTheCacheOnly() throws Exception {
		start("BannerData", platforms("baidu", "gdt"));
		String banner = platforms("gdt", "baidu");
		String table = platforms("baidu", "doding");
		// The file is rewritten after start, so only the explicit update call below serves the new
		// values.
		Files.write(new File(System.getProperty("umeng.onlineconfig")).toPath(), new JSONObject()
				.put("BannerData", banner).put("TableData", table).toString().getBytes(StandardCharsets.UTF_8));
		// MobclickAgent stores the new values at once but posts the listener call to the main
		// looper.
		MobclickAgent.updateOnlineConfig(activity);
		// BannerADData is the app's own copy, still the first value because the posted listener
		// has not run yet.
		assertEquals(platforms("baidu", "gdt"), IoTools.getStringInPreferences("BannerADData", activity));
		// One second runs the posted listener, after which both cached copies must hold the new
		// text.
		idle(1);
		assertEquals(banner, IoTools.getStringInPreferences("BannerADData", activity));
		assertEquals(table, IoTools.getStringInPreferences("TableADData", activity));
		// Still six layers: the refresh must not attach another round.
		assertEquals(6, content().getChildCount());
	}

	@Test
	public void testVersionSwitchReadsTestKeys() throws Exception {
		start("TestVersion", "0.9,1.0");
		assertTrue(logged("Touch", "Version11111"));
	}

	/** A Baidu banner that showed clears its flag, so the tick shows slot 0 unrebuilt. */
	@Test
	public void shownBaiduBannerIsReusedByTheRotation() throws Exception {
		start("BannerData", platforms("baidu", "gdt"));
		// After the first tick, still six layers with slot 0 shown, so no slot was rebuilt.
		idle(21);
		assertEquals(6, content().getChildCount());
		assertEquals(asList(0), visible());
	}

	/** Every 20 seconds the layers are hidden and the picked platform's slot is shown. */
	@Test
	public void rotationShowsThePickedPlatformEveryTwentySeconds() throws Exception {
		start("BannerData", platforms("gdt", "baidu"));
		// At 19 seconds the tick has not run, so slot 0 from start is still shown.
		idle(19);
		assertEquals(asList(0), visible());
		idle(2);
		// At 21 seconds the tick shows gdt's slot, which is index 1 even though gdt is listed
		// first.
		assertEquals(asList(1), visible());
		idle(20);
		assertEquals(asList(1), visible());
		// The ticks at 20 and 40 seconds each log one gdt show.
		assertEquals(2, count("getJson", "show-banner:gdt"));
		assertEquals(6, content().getChildCount());
	}

	/** Offline, a failed banner's slot is rebuilt at the tick and the other slot shown. */
	@Test
	public void failedBannersAreRebuiltAtTheTick() throws Exception {
		offline();
		// An empty interstitial platform list leaves only banners in play.
		String noInterstitials = "{\"platforms\":[]}";
		start("BannerData", platforms("baidu", "gdt"), "TableData", noInterstitials);
		idle(21);
		assertTrue(logged("getJson", "onBaiduNoAd"));
		// Seven children means one layer rebuilt for the failed slot on top of the original six.
		assertEquals(7, content().getChildCount());
		assertEquals(asList(1), visible());

		// Cleared by hand because the second start in this test needs a new instance.
		resetInstance();
		start("BannerData", platforms("gdt", "baidu"), "TableData", noInterstitials);
		idle(21);
		assertTrue(logged("getJson", "onGDTNoAd"));
		assertEquals(7, content().getChildCount());
		// The mirror case: gdt fails, so Baidu's slot 0 is shown.
		assertEquals(asList(0), visible());
	}

	/** GDT's ad stops the rotation and hides the banners; closing it resumes at once. */
	@Test
	public void gdtInterstitialPausesBannersUntilClosed() throws Exception {
		start("BannerData", platforms("baidu", "gdt"), "TableData", platforms("gdt", "baidu"));
		idle(2);
		// Called two seconds in, after the first answers have arrived.
		MyAdView.getInstance(activity).ShowChaPing();
		idle(2);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertEquals(emptyList(), visible());
		// Forty seconds covers two ticks, and neither may show a banner while the dialog is up.
		idle(40);
		assertEquals(emptyList(), visible());
		ad.dismiss();
		idle(1);
		// One second after closing, slot 0 is back, well before the next tick.
		assertEquals(asList(0), visible());
	}

	/** Baidu's ad is loaded when not ready, shown when ready, reloaded when dismissed. */
	@Test
	public void baiduInterstitialShownWhenReadyAndReloadedAfterDismissal() throws Exception {
		start("TableData", platforms("baidu", "gdt"));
		MyAdView ads = MyAdView.getInstance(activity);
		ads.ShowChaPing();
		// This first call only starts a load, so nothing shows until the answer about a second
		// later.
		assertNull(ShadowDialog.getLatestDialog());
		idle(2);
		// The ad is ready now, so this call shows the dialog.
		ads.ShowChaPing();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();
		// Dismissal must start a new load, and two seconds lets it answer so the third call shows
		// a new dialog.
		idle(2);
		ads.ShowChaPing();
		assertNotSame(ad, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void openScreenInterstitialShownWhenOpenDataOn() throws Exception {
		// OpenData holds JSON text with a switcher field; with it on, the open-screen ad from the
		// table platforms shows within two seconds.
		start("OpenData", "{\"switcher\":\"on\"}", "TableData", platforms("gdt", "baidu"));
		idle(2);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void openScreenInterstitialStaysOffWhenOpenDataOffOrMalformed() throws Exception {
		// Both off and unparsable text must keep the dialog away; the instance is reset on each
		// pass.
		for (String openData : new String[] {"{\"switcher\":\"off\"}", "{switcher"}) {
			resetInstance();
			start("OpenData", openData, "TableData", platforms("gdt", "baidu"));
			idle(2);
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void noOnlineParametersEnableEveryBannerPlatform() throws Exception {
		start();
		// Nine layers means three passes over three platforms, all enabled when no parameters are
		// served.
		assertEquals(9, content().getChildCount());
		assertEquals(asList(0), visible());
	}

	@Test
	public void malformedParametersPickNoPlatform() throws Exception {
		// Unparsable platform text picks nothing, so neither banners nor interstitials appear,
		// even with OpenData on.
		start("BannerData", "{platforms", "TableData", "{platforms", "OpenData", "{\"switcher\":\"on\"}");
		assertEquals(0, content().getChildCount());
		MyAdView.getInstance(activity).ShowChaPing();
		idle(21);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(logged("getJson", "show-banner"));
	}

	/** Offline, Baidu's failed ad loads GDT's, whose failure restarts the rotation at once. */
	@Test
	public void offlineInterstitialsFallBackAndRestartRotation() throws Exception {
		offline();
		start("BannerData", platforms("baidu", "gdt"), "TableData", platforms("baidu", "gdt"));
		// Each failed answer takes about a second, so three seconds leaves room for both failures
		// and the restart.
		idle(3);
		assertTrue(logged("getJson", "gdt_onFail"));
		assertTrue(logged("getJson", "show-banner:baidu"));
	}
}
