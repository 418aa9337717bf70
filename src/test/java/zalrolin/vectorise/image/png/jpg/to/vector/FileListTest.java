/*
 * Checks the File List tab against real files. start writes three files of set sizes into the
 * Vectorise-Image folder, each an hour older than the one before, adds a subfolder and opens the
 * tab. Helpers read the rows of main's file list and open a row's popup menu, then pick an item by
 * id. The await helper waits for a started intent of a given action and then takes it. The tests
 * check ordering, formatting and the Open, Share and Delete paths, including the cases where no
 * app can handle the file.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.*;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import zalrolin.converter.ConverterStandIn;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {
	/**
	 * NAMES and SIZES pair by index. The mixed-case "B.svg" shows whether sorting ignores case.
	 */
	static final String[] NAMES = {"B.svg", "c.pdf", "a.txt"};
	/**
	 * The sizes cover all three units: 100 shows "100 B", 1536 shows "1.50 KB" and 1572864 (1.5 ×
	 * 1048576) shows "1.50 MB".
	 */
	static final int[] SIZES = {100, 1536, 1572864};
	File dir = new File(Environment.getExternalStorageDirectory(), "Vectorise-Image");
	/**
	 * Truncated to whole seconds because the row shows time only to the second and file
	 * modification times may drop milliseconds.
	 */
	long now = System.currentTimeMillis() / 1000 * 1000;

	void start() throws Exception {
		AppStart.launch();
		// The subfolder must not become a row, since only the three files are listed.
		new File(dir, "sub").mkdirs();
		for (int i = 0; i < 3; i++) {
			byte[] b = new byte[SIZES[i]];
			// Each file is filled with the first letter of its name, so content read back through
			// the provider can be told apart.
			Arrays.fill(b, (byte) NAMES[i].charAt(0));
			Files.write(new File(dir, NAMES[i]).toPath(), b);
			// File i is i hours older, so the NAMES order is also the newest-first order.
			new File(dir, NAMES[i]).setLastModified(now - i * 3600_000L);
		}
		// Child 2 of the tab strip is the File List tab; runFor(100) lets the list load.
		tab().getChildAt(2).performClick();
		AppStart.runFor(100);
	}

	static ViewGroup tab() {
		return (ViewGroup) ((ViewGroup) main.mostCurrent._maintabs.getObject()).getChildAt(0);
	}

	static ViewGroup row(int i) {
		// Each row's children are read by position: 1 holds the number, name and size, 2 the time,
		// and 3 the logo.
		return (ViewGroup) main.mostCurrent._filelistview._items.getChildAt(i);
	}

	static String names() {
		ArrayList<String> s = new ArrayList<>();
		for (int i = 0; i < main.mostCurrent._filelistview._items.getChildCount(); i++)
			s.add(((TextView) row(i).getChildAt(1)).getText().toString());
		return String.join(",", s);
	}

	static PopupMenu menu(int i) throws Exception {
		row(i).performClick();
		AppStart.runFor(50);
		// A row click shows a popup menu, taken here as the latest one shown.
		return ShadowPopupMenu.getLatestPopupMenu();
	}

	static void pick(int i, int item) throws Exception {
		menu(i).getMenu().performIdentifierAction(item, 0);
		AppStart.runFor(50);
	}

	static Intent await(String action) throws Exception {
		// peekNextStartedActivity leaves the intent queued, so the wait does not consume it;
		// started() then takes it.
		AppStart.run(() -> {
			Intent i = shadowOf(app()).peekNextStartedActivity();
			return i != null && action.equals(i.getAction());
		});
		return started();
	}

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test // Rows newest first with number, name, size, time - date, logo and height; the interstitial is asked.
	public void tabListsFilesNewestFirst() throws Exception {
		Path cfg = Files.createTempFile("cfg", ".txt");
		Files.writeString(cfg, "pub\n0\n\n\n0\n\n\nbid\niid\ntrue\ntrue\nfalse");
		ConverterStandIn server = AppStart.serve(cfg);
		try {
			start();
			// The interstitial request count is read before the tab is clicked again, so exactly
			// one new request can be checked.
			int asked = main.mostCurrent._interstitialad1.requests;
			SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss - MM/dd/yyyy");
			// Rows are numbered from 1 and sizes use two decimals for KB and MB but none for
			// bytes.
			assertEquals("1. B.svg\nSize: 100 B,2. c.pdf\nSize: 1.50 KB,3. a.txt\nSize: 1.50 MB", names());
			for (int i = 0; i < 3; i++) {
				assertEquals(f.format(now - i * 3600_000L), ((TextView) row(i).getChildAt(2)).getText().toString());
				assertNotNull(((ImageView) row(i).getChildAt(3)).getDrawable());
				// Every row is expected at a fixed height of 110.
				assertEquals(110, row(i).getLayoutParams().height);
			}
			tab().getChildAt(2).performClick();
			assertEquals(asked + 1, main.mostCurrent._interstitialad1.requests);
		} finally {
			server.stop();
		}
	}

	@Test // Picking "File Name" orders A-Z ignoring case.
	public void sortSpinnerOrdersByName() throws Exception {
		start();
		((Spinner) main.mostCurrent._sortspinner.getObject()).setSelection(1);
		AppStart.runFor(100);
		// The replaceAll drops each "\nSize: …" part up to the next comma. A case-ignoring sort
		// gives a, B, c, whereas plain character order would put B first.
		assertEquals("1. a.txt,2. B.svg,3. c.pdf", names().replaceAll("\n[^,]*", ""));
	}

	@Test // A row click shows Open/Share/Delete on its logo; Open of an .svg launches the installed reader.
	public void openSvgLaunchesInstalledReader() throws Exception {
		start();
		ComponentName c = new ComponentName("zalrolin.svg.viewer.reader", "r.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering a launcher activity for the reader package makes it look installed, so Open
		// of an .svg starts that activity.
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(c, launcher);
		PopupMenu m = menu(0);
		// The popup must be anchored on the row's logo view, read from PopupMenu's private mAnchor
		// field.
		assertSame(row(0).getChildAt(3), ReflectionHelpers.getField(m, "mAnchor"));
		Menu items = m.getMenu();
		// Each title is an icon glyph, two spaces and the label, with item ids 0, 1 and 2.
		assertEquals("\uf115  Open|\uf1e0  Share|\uf1f8  Delete",
				items.getItem(0).getTitle() + "|" + items.getItem(1).getTitle() + "|" + items.getItem(2).getTitle());
		items.performIdentifierAction(0, 0);
		AppStart.runFor(50);
		assertEquals(c, started().getComponent());
	}

	@Test // No reader for a .pdf: info toast, "Install App" dialog, OK opens its store page.
	public void openPdfWithoutReaderOffersInstall() throws Exception {
		start();
		// Row 1 is c.pdf and item 0 is Open. No reader is registered, so main must show the toast
		// and the install dialog.
		pick(1, 0);
		assertEquals("You need install app to view this file", ShadowToast.getTextOfLatestToast());
		assertEquals("Install App", shadowOf(dialog()).getTitle().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppStart.runFor(100);
		// OK on the dialog must open the store page of the reader package.
		assertEquals("market://details?id=zalrolin.document.office.reader.all.in.one", started().getDataString());
	}

	@Test // Open of another type: a VIEW of the shared copy's content URI, readable through the resolver.
	public void openOtherTypeViewsContentUri() throws Exception {
		start();
		menu(2).getMenu().performIdentifierAction(0, 0);
		// A progress dialog shows while the file is made shareable and must be closed by the time
		// the VIEW intent starts.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		Intent i = await(Intent.ACTION_VIEW);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertServes(i.getData(), i);
	}

	@Test // Share: a SEND with the content URI as stream.
	public void shareSendsContentUri() throws Exception {
		start();
		pick(2, 1);
		Intent i = await(Intent.ACTION_SEND);
		assertServes(i.getParcelableExtra(Intent.EXTRA_STREAM), i);
	}

	void assertServes(Uri u, Intent i) throws Exception {
		// The URI uses the app's provider authority with the bare file name. The intent must grant
		// read permission, and the resolver must return the file's exact bytes.
		assertEquals("content://zalrolin.vectorise.image.png.jpg.to.vector.provider/a.txt", u.toString());
		assertTrue((i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = app().getContentResolver().openInputStream(u)) {
			assertArrayEquals(Files.readAllBytes(new File(dir, "a.txt").toPath()), in.readAllBytes());
		}
	}

	@Test // When no app takes the open or share intent, the app says so.
	public void noAppToOpenOrShareSaysSorry() throws Exception {
		start();
		// With checkActivities on, starting an intent that no activity resolves throws, which main
		// must catch and report.
		shadowOf(app()).checkActivities(true);
		shadowOf(app()).clearNextStartedActivities();
		for (String s : new String[] {"Sorry no apps to open file!", "Sorry no apps to share file!"}) {
			// Registers the expected message with AppStart.answer before each pick.
			AppStart.answer("Sorry no apps", AlertDialog.BUTTON_POSITIVE);
			// Item 0 (Open) is picked for the open message and item 1 (Share) for the share
			// message.
			pick(2, s.contains("open") ? 0 : 1);
			AppStart.run(() -> dialog() != null && s.equals(String.valueOf(shadowOf(dialog()).getMessage())));
			// A failed start records no intent.
			assertNull(started());
		}
	}

	@Test // Delete asks; No keeps the file, Yes deletes it and reloads the list.
	public void deleteAsksThenDeletes() throws Exception {
		start();
		// The first pass presses No and must keep the file; the second presses Yes.
		for (int b : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			pick(0, 2);
			assertEquals("Delete", shadowOf(dialog()).getTitle().toString());
			dialog().getButton(b).performClick();
			AppStart.runFor(100);
		}
		assertFalse(new File(dir, "B.svg").exists());
		// After the reload the remaining rows are renumbered from 1.
		assertEquals("1. c.pdf,2. a.txt", names().replaceAll("\n[^,]*", ""));
	}
}
