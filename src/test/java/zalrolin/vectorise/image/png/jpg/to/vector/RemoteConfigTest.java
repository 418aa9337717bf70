/*
 * Runs the app's start-up against config text served by ConverterStandIn and checks what it leaves
 * behind: main's static fields, the intent it started, whether the activity finished, and the ad
 * objects. Each test first calls start, which serves the config and answers the expected box, and
 * then reads the fields, because every launch overwrites them. The later start calls in a test
 * rely on start counting only the dialogs shown since that call began.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zalrolin.converter.ConverterStandIn;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
	/**
	 * The promoted app's link, placed at line index 6 of every config built by config.
	 */
	private static final String PROMO = "market://details?id=good.app";

	/** Starts the app with these config lines served (null: nothing at the config URL), answering the box holding text with which; returns the answered box's title. */
	private static String start(String config, String text, int which) throws Exception {
		// A null config deletes the file, so nothing is served at the config path and the download
		// fails.
		Path file = Files.createTempFile("config", ".txt");
		if (config == null) Files.delete(file);
		else Files.writeString(file, config);
		ConverterStandIn server = AppStart.serve(file);
		// The list of shown dialogs keeps growing within a test, so only entries past this count
		// belong to this start.
		int shown = ShadowDialog.getShownDialogs().size();
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(30000);
				// If launch is still blocked on a modal box after 30 s, this fails the test on the
				// main looper. The interrupt in the finally block ends the sleep first when launch
				// returns in time.
				new Handler(Looper.getMainLooper()).post(() -> { throw new AssertionError("a modal box was left unanswered"); });
			} catch (InterruptedException e) {}
		});
		watchdog.start();
		try {
			// The answer is queued before launch because the box is modal and launch would not
			// return otherwise. A which of -1 is DialogInterface.BUTTON_POSITIVE and -3 is
			// BUTTON_NEUTRAL.
			if (text != null) AppStart.answer(text, which);
			AppStart.launch();
		} finally {
			watchdog.interrupt();
			server.stop();
			Files.deleteIfExists(file);
		}
		// A box counts only if it is no longer showing, meaning it was answered, and its message
		// equals text. With a null text this always ends in null.
		for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size()))
			if (text != null && !d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getMessage()).equals(text))
				return String.valueOf(shadowOf((AlertDialog) d).getTitle());
		return null;
	}

	private static String config(String update, String promo, String switches) {
		// Indexes from 0: 0 title, 1 update flag, 2 store link, 3 update message, 4 promo flag, 5
		// promo message, 6 promo link, 7 and 8 ad ids padded to test trimming, 9 to 11 the
		// switches. Per the assertions, 9 sets _inters_ads_enable, 10 sets _ads_enable and 11 sets
		// _banner_ads_enable.
		return "Zal Publisher\n" + update + "\nmarket://details?id=newer\nVersion 2 is out\n" + promo + "\nTry Good App\n" + PROMO
				+ "\n  ca-banner-7 \n ca-inter-8\n" + switches + "\n";
	}

	/** The VIEW intent the app started (or null), and whether it finished the activity. */
	private static String opened() {
		// Drains both the application's and the activity's started-activity queues, skipping
		// non-VIEW intents, and returns the first VIEW intent found.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				|| (i = shadowOf(main.mostCurrent).getNextStartedActivity()) != null; )
			if (Intent.ACTION_VIEW.equals(i.getAction())) return i.getDataString() + (main.mostCurrent.isFinishing() ? " finished" : "");
		return null;
	}

	// Update flag 1: the modal update box with line 3, then line 2 opened and the activity finished, ads untouched.
	@Test
	public void updateOpensStoreAndFinishes() throws Exception {
		// Update and promo flags are both 1, but only the update box is answered. The switches are
		// never applied because the activity finishes first.
		assertEquals("Update to newest version!", start(config("1", "1", "true\ntrue\ntrue"), "Version 2 is out", -1));
		assertEquals("market://details?id=newer finished", opened());
		assertEquals("Zal Publisher", main._apptitle);
		assertFalse(main._ads_enable || main._inters_ads_enable);
	}

	// Promoted app: OK opens line 6 and finishes; Cancel goes on to the ad switches and the main screen.
	@Test
	public void promotedAppOkOpensItCancelGoesOn() throws Exception {
		assertEquals("New good app for you!", start(config("0", "1", "true\ntrue\ntrue"), "Try Good App", -1));
		assertEquals(PROMO + " finished", opened());
		assertFalse(main._ads_enable);
		// With switches false/true/false, index 10 turns _ads_enable on while 9 and 11 leave the
		// interstitial and banner off.
		assertEquals("New good app for you!", start(config("0", "1", "false\ntrue\nfalse"), "Try Good App", -3));
		assertNull(opened());
		assertFalse(main.mostCurrent.isFinishing());
		assertTrue(main._ads_enable && !main._inters_ads_enable && !main._banner_ads_enable);
	}

	// Lines 7-11: trimmed ad ids, the switches, the interstitial asked to load, the banner under the header only with ads and banner on.
	@Test
	public void adSwitchesAndBanner() throws Exception {
		// Both flags are 0, so no box is expected and text is null.
		start(config("0", "0", "true\ntrue\ntrue"), null, 0);
		assertEquals("Zal Publisher", main._apptitle);
		assertEquals("ca-banner-7", main._bannerad_id);
		assertEquals("ca-inter-8", main.mostCurrent._interstitialad1.unitId);
		assertEquals(1, main.mostCurrent._interstitialad1.requests);
		View banner = main.mostCurrent._banner.getObject(), header = main.mostCurrent._headerlabel.getObject();
		assertSame(main.mostCurrent.layout, banner.getParent());
		// The banner sits 1 dip below the header's bottom edge and spans the layout's full width.
		assertEquals(header.getBottom() + anywheresoftware.b4a.keywords.Common.DipToCurrent(1), banner.getTop());
		assertEquals(main.mostCurrent.layout.getWidth(), banner.getWidth());
		assertEquals(1, main.mostCurrent._banner.requests);
		// The banner switch is on but _ads_enable is off, so the banner is never initialized.
		start(config("0", "0", "true\nfalse\ntrue"), null, 0);
		assertTrue(main._inters_ads_enable && !main._ads_enable && main._banner_ads_enable);
		assertFalse(main.mostCurrent._banner.IsInitialized());
		assertNull(opened());
	}

	// A failed download keeps the defaults of _process_globals and still reaches the main screen.
	@Test
	public void downloadFailureKeepsDefaults() throws Exception {
		start(null, null, 0);
		assertEquals("Demo Software Labs", main._apptitle);
		assertEquals("YOUR_BANNER_AD_UNIT_ID", main._bannerad_id);
		assertFalse(main._ads_enable || main._inters_ads_enable || main._banner_ads_enable);
		assertNull(main.mostCurrent._interstitialad1.unitId);
		assertFalse(main.mostCurrent.isFinishing());
	}
}
