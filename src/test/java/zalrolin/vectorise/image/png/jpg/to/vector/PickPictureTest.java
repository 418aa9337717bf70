/*
 * Checks how main accepts a picture: through the photo picker, a file dialog or a content chooser,
 * and with type and size rules. pic writes a real image and then sets its file length exactly, so
 * size limits can be hit to the byte. Helpers start the (+) button, hand results back to main,
 * open the long-click popup and tap list entries found by searching the dialog's view tree. ready
 * and refused then check the status label, the file info label and the Convert button's
 * visibility. The last test checks that the output settings reach the data the convert click
 * builds.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nileshp.multiphotopicker.photopicker.activity.PickImageActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.AbsObjectWrapper;

@RunWith(RobolectricTestRunner.class)
public class PickPictureTest {
	static final String IDLE = "Select by click (+) button to convert", BIG = "File Size is >6MB! Please use other file";

	static File pic(String rel, long size) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), rel);
		f.getParentFile().mkdirs();
		// Anything not ending in "png" is written as JPEG data, so c.gif holds JPEG bytes and its
		// refusal can only come from the extension.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), rel.endsWith("png") ? "png" : "jpg", f);
		// setLength pads with zeros or truncates to exactly size bytes; 6291457 is one byte over 6
		// × 1048576.
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) { r.setLength(size); }
		return f;
	}

	static View view(AbsObjectWrapper<?> w) { return (View) w.getObject(); }

	static String text(AbsObjectWrapper<?> w) { return String.valueOf(((TextView) view(w)).getText()); }

	static void ready(String dir, String name, String size) throws Exception {
		AppStart.run(() -> text(main.mostCurrent._statuslabel).equals("Ready to convert..."));
		// The folder and size are quoted literally while the name is a regex, so callers escape
		// dots or pass a pattern.
		assertTrue(text(main.mostCurrent._fileinfolabel).matches(Pattern.quote("File: " + dir + "/") + name + Pattern.quote("\nSize: " + size)));
		assertEquals(View.VISIBLE, view(main.mostCurrent._convertbutton).getVisibility());
	}

	static void refused(String toast) throws Exception {
		AppStart.runFor(100);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// Joining with "|" checks in one message that status is back to idle and the file info is
		// empty.
		assertEquals(IDLE + "|", text(main.mostCurrent._statuslabel) + "|" + text(main.mostCurrent._fileinfolabel));
		assertNotEquals(View.VISIBLE, view(main.mostCurrent._convertbutton).getVisibility());
		ShadowToast.reset();
	}

	static Intent started() { return shadowOf(main.mostCurrent).getNextStartedActivityForResult().intent; }

	static Intent plus() {
		view(main.mostCurrent._pickfilebutton).performClick();
		return started();
	}

	static void give(Intent started, int code, Intent data) { shadowOf(main.mostCurrent).receiveResult(started, code, data); }

	/**
	 * Returns a picker result carrying the one path under KEY_DATA_RESULT.
	 */
	static void photo(File f) { give(plus(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(Arrays.asList(f.getPath())))); }

	static Dialog popupItem(int item) {
		// A long click on (+) shows a popup: item 0 opens the file dialog and item 1 the content
		// chooser.
		view(main.mostCurrent._pickfilebutton).performLongClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Depth-first search that returns the first ListView found under v, or null.
	 */
	static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	static void tap(View root, String item) {
		ListView l = list(root);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (item.equals(l.getAdapter().getItem(i))) { l.performItemClick(null, i, i); return; }
		fail(item + " not listed");
	}

	/** (+) starts the picker stand-in; its tapped picture comes back to main and is ready. */
	@Test
	public void photoPicker() throws Exception {
		AppStart.launch();
		File f = pic("DCIM/a.png", 1536);
		Intent started = plus();
		// The picker is built with the very intent main started, and its result code and intent
		// are passed back.
		PickImageActivity picker = Robolectric.buildActivity(PickImageActivity.class, started).setup().get();
		tap(picker.getWindow().getDecorView(), f.getPath());
		give(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		ready(f.getParent(), "a\\.png", "1.50 KB");
	}

	/** Type rule, the 6 MB limit (exactly 6 MB passes; over it, from the picker and the dialog) and a cancelled pick that changes nothing. */
	@Test
	public void typeAndSizeRules() throws Exception {
		AppStart.launch();
		// A cancelled pick must leave no toast and an unchanged status.
		give(plus(), Activity.RESULT_CANCELED, null);
		AppStart.runFor(100);
		assertNull(ShadowToast.getLatestToast());
		assertEquals(IDLE, text(main.mostCurrent._statuslabel));
		// Exactly 6291456 bytes passes and shows "6.00 MB". The upper-case .JPEG extension is also
		// accepted.
		File edge = pic("b.JPEG", 6291456);
		photo(edge);
		ready(edge.getParent(), "b\\.JPEG", "6.00 MB");
		photo(pic("c.gif", 100));
		refused("Sorry this image type is not support! Please select other file!\nApp support :JPG,PNG only");
		photo(pic("d.jpg", 6291457));
		refused(BIG);
		// The file dialog lists d.jpg at the storage root, and choosing the oversize file there is
		// refused just as from the picker.
		tap(popupItem(0).getWindow().getDecorView(), "d.jpg");
		refused(BIG);
	}

	/** Long click (+), item 0: the file dialog browses from the root into folders to the picture. */
	@Test
	public void fileDialog() throws Exception {
		AppStart.launch();
		File f = pic("Pictures/trip/e.jpg", 2048);
		Dialog d = popupItem(0);
		// Folders are listed with a trailing slash, and each tap goes one level deeper.
		tap(d.getWindow().getDecorView(), "Pictures/");
		tap(d.getWindow().getDecorView(), "trip/");
		tap(d.getWindow().getDecorView(), "e.jpg");
		ready(f.getParent(), "e\\.jpg", "2.00 KB");
		assertFalse(d.isShowing());
	}

	/** Item 1: the chosen content is copied into the shared folder under 8 random letters + .JPG; a cancelled choice is told; over 6 MB is refused. */
	@Test
	public void contentChooser() throws Exception {
		AppStart.launch();
		byte[] bytes = Files.readAllBytes(pic("f.png", 3072).toPath());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The resolver now returns these bytes for the content URI, as a gallery provider would.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
		popupItem(1);
		Intent chooser = started();
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
		give(chooser, Activity.RESULT_OK, new Intent().setData(uri));
		String shared = starter._fileprovider._shareddirectory;
		// The copy goes into the shared folder under eight lower-case letters plus .JPG, even
		// though the source is a PNG; 3072 bytes show as "3.00 KB".
		ready(shared, "[a-z]{8}\\.JPG", "3.00 KB");
		assertArrayEquals(bytes, Files.readAllBytes(new File(shared, main._selectedfilename).toPath()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		popupItem(1);
		give(started(), Activity.RESULT_CANCELED, null);
		AppStart.runFor(100);
		assertEquals("No file selected!", ShadowToast.getTextOfLatestToast());
		Uri big = Uri.parse("content://media/external/images/media/8");
		// The oversize content comes from a real 6291457-byte file stream.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(big, new FileInputStream(pic("g.png", 6291457)));
		popupItem(1);
		give(started(), Activity.RESULT_OK, new Intent().setData(big));
		// Waits for the size toast before refused checks the reset labels.
		AppStart.run(() -> BIG.equals(ShadowToast.getTextOfLatestToast()));
		refused(BIG);
	}

	/** Output Settings: the format relabels the button; the picks are what the convert click reads. */
	@Test
	public void outputSettings() throws Exception {
		AppStart.launch();
		main m = main.mostCurrent;
		// Index 1 selects PDF; after indexes 6 and 4 on the other spinners, numbercolor reads "8"
		// and smoother "2".
		m._outputformatspinner.getObject().setSelection(1);
		m._despeckleblobsspinner.getObject().setSelection(6);
		m._adviancedspinner.getObject().setSelection(4);
		AppStart.runFor(100);
		assertEquals("Convert to PDF", text(m._convertbutton));
		view(m._checkboxdespeckle).performClick();
		view(m._checkboxwhitebackground).performClick();
		// No file is picked here, yet the click must still fill _readingdata from the current
		// settings. After one click on each checkbox, despeckle reads "0" and white background
		// "1".
		view(m._convertbutton).performClick();
		ImageTraceService._reading_data r = m._readingdata;
		assertEquals("pdf 8 2 0 1", String.join(" ", r.outputformat, r.numbercolor, r.smoother, r.despeckle, r.whitebackground));
	}
}
