/*
 * Checks main's menu button popup, its dialogs, the home tab buttons and the double back-press
 * exit. start clears the intents recorded during launch, so next() returns only the intents the
 * test itself triggers. menu opens the popup and pick runs an item by id, with runFor(0) after
 * each so posted work finishes. dialog asserts the latest alert dialog is showing with the given
 * title and an icon bitmap. click presses one of its buttons.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * The package name is the id in the store and share links checked below.
	 */
	static final String PKG = "zalrolin.vectorise.image.png.jpg.to.vector";

	static void start() throws Exception {
		AppStart.launch();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	static Menu menu() throws Exception {
		((View) main.mostCurrent._menubutton.getObject()).performClick();
		AppStart.runFor(0);
		return ShadowPopupMenu.getLatestPopupMenu().getMenu();
	}

	static void pick(int id) throws Exception {
		assertTrue(menu().performIdentifierAction(id, 0));
		AppStart.runFor(0);
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static AlertDialog dialog(String title) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(title, shadowOf(d).getTitle().toString());
		// The dialog's icon view must hold a bitmap drawable with a bitmap set.
		assertNotNull(((BitmapDrawable) ((ImageView) d.findViewById(android.R.id.icon)).getDrawable()).getBitmap());
		return d;
	}

	static void click(AlertDialog d, int which) throws Exception {
		assertTrue(d.getButton(which).performClick());
		AppStart.runFor(0);
	}

	static void assertShare(Intent i) {
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		Intent s = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, s.getAction());
		assertEquals("text/plain", s.getType());
		// The shared text must end with the store link built from PKG.
		assertTrue(s.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + PKG));
	}

	// Menu items: seven titles; Home and File list switch tabs, Feedback and Share app start their intents.
	@Test
	public void menuItemsGiveTabsAndIntents() throws Exception {
		start();
		Menu m = menu();
		String[] titles = {"Home", "File list", "Feedback", "Share app", "Rate app", "More apps", "Privacy policy"};
		assertEquals(7, m.size());
		// Item ids 0 to 6 follow the titles array; each title ends with two spaces and the label
		// after an icon glyph.
		for (int i = 0; i < 7; i++) assertTrue(m.findItem(i).getTitle().toString().endsWith("  " + titles[i]));
		// The status label sits on Home and the sort spinner on File list, so isShown tells which
		// tab is visible.
		View home = (View) main.mostCurrent._statuslabel.getObject(), files = (View) main.mostCurrent._sortspinner.getObject();
		pick(1);
		assertTrue(files.isShown());
		assertFalse(home.isShown());
		pick(0);
		assertTrue(home.isShown());
		assertFalse(files.isShown());
		pick(2);
		Intent mail = next();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("Send suggest for app Vectorise Image", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Need make this some improvement:", mail.getStringExtra(Intent.EXTRA_TEXT));
		pick(3);
		assertShare(next());
		// Each item starts exactly one intent, so none is left over.
		assertNull(next());
	}

	// Rate, More apps and Privacy dialogs from the menu: each button's intent and the rate toast.
	@Test
	public void menuDialogsAndTheirButtons() throws Exception {
		start();
		pick(4);
		// Positive opens the store page, negative opens the feedback mail and neutral starts
		// nothing. All three show the thanks toast, so the toast is reset between passes.
		click(dialog("Rate app"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + PKG, next().getDataString());
		assertEquals("Thank you !!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		pick(4);
		click(dialog("Rate app"), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Send suggest for app Vectorise Image", next().getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Thank you !!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		pick(4);
		click(dialog("Rate app"), AlertDialog.BUTTON_NEUTRAL);
		assertNull(next());
		assertEquals("Thank you !!", ShadowToast.getTextOfLatestToast());
		pick(5);
		AlertDialog d = dialog("View More Apps");
		// The More Apps dialog hides its negative button and offers only positive.
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		click(d, AlertDialog.BUTTON_POSITIVE);
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://search?q=pub:Demo%20Software%20Labs", i.getDataString());
		pick(6);
		// Neutral closes the Privacy Policy dialog with no intent; positive opens the policy page.
		click(dialog("Privacy Policy"), AlertDialog.BUTTON_NEUTRAL);
		assertNull(next());
		pick(6);
		click(dialog("Privacy Policy"), AlertDialog.BUTTON_POSITIVE);
		i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://privacy.example/", i.getDataString());
	}

	// Home tab: Share app shares the store link, View apps opens the More apps dialog.
	@Test
	public void homeButtons() throws Exception {
		AppStart.launch();
		((View) main.mostCurrent._shareappbutton.getObject()).performClick();
		AppStart.runFor(0);
		assertShare(next());
		((View) main.mostCurrent._viewappsbutton.getObject()).performClick();
		AppStart.runFor(0);
		click(dialog("View More Apps"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://search?q=pub:Demo%20Software%20Labs", next().getDataString());
	}

	// Back: message, again after 2 s, and a second press within 2 s finishes.
	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		AppStart.launch();
		main a = main.mostCurrent;
		back(a);
		assertEquals("Press Back button again to exit!!", ShadowToast.getTextOfLatestToast());
		// Waiting 2.1 seconds lets the first press expire, so the next press only repeats the
		// message and the activity keeps running.
		AppStart.runFor(2100);
		ShadowToast.reset();
		back(a);
		assertEquals("Press Back button again to exit!!", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// 1.5 seconds is inside the two-second window, so the third press finishes the activity.
		AppStart.runFor(1500);
		back(a);
		assertTrue(a.isFinishing());
	}

	static void back(main a) throws Exception {
		// The key-down must be consumed (dispatch returns true); the matching key-up is sent as
		// well.
		assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppStart.runFor(0);
	}
}
