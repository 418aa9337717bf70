/*
 * Drives the whole conversion flow under Robolectric, from a picked picture through upload,
 * progress, polling and saving to the result. Helpers write small pictures or zero-filled files to
 * external storage and hand a path to main through its photo-picked handler. They then click
 * Convert and record every status label change with a TextWatcher. The first two tests start the
 * activity with AppStart.launch, start a local server with AppStart.serve and always stop it in
 * finally. They then give AppStart.run the condition to wait for. The third test calls the reading
 * and saving services directly to check their job maps, foreground notifications, wake lock and
 * cancellation.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.text.*;
import android.view.ViewGroup;
import android.widget.*;
import anywheresoftware.b4a.keywords.Common;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.*;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import zalrolin.converter.ConverterStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
	static final String URL = "https://www.autotracer.org/", BOX = "Sorry !! This file can not convert";
	/**
	 * The picture has black in columns 8 to 15 on each of its 8 rows, so a correct trace is eight
	 * rects of width 8 at x=8, one per row with y 0 to 7. That is why y is a single \d and the
	 * group repeats exactly {8} times before the closing g; (?s) lets .* cross line breaks.
	 */
	static final String RECTS = "(?s).*(<rect x=\"8\" y=\"\\d\" width=\"8\" height=\"1\"/>\n){8}</g>.*";

	/**
	 * Every test file is placed under the external storage root, the same root the app lists and
	 * reads from.
	 */
	static File file(String name) { return new File(Environment.getExternalStorageDirectory(), name); }

	/** 16x8, black in columns 8-15. */
	static File picture(String name, int type) throws Exception {
		// White is 0xffffffff and black is 0xff000000, so TYPE_BYTE_BINARY keeps the two halves
		// exactly and TYPE_INT_RGB stores them as full colour.
		BufferedImage img = new BufferedImage(16, 8, type);
		for (int y = 0; y < 8; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, x >= 8 ? 0xff000000 : 0xffffffff);
		// The format comes from the name after its first two characters, so "a.png" gives "png"
		// and "b.jpg" gives "jpg". ImageIO.write returns false when it has no writer for that
		// format, which the assert turns into a failure.
		assertTrue(ImageIO.write(img, name.substring(2), file(name)));
		return file(name);
	}

	static File bytes(String name, int n) throws Exception {
		// Writes n zero bytes. A name such as c.png then passes the extension rule while holding
		// no picture, and 32 << 20 gives a 32 MiB upload body.
		return Files.write(file(name).toPath(), new byte[n]).toFile();
	}

	/** Picks f through the picker event, clicks Convert; returns the status texts. */
	static ArrayList<String> convert(File f) throws Exception {
		ArrayList<String> texts = new ArrayList<>();
		((TextView) main.mostCurrent._statuslabel.getObject()).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
			public void onTextChanged(CharSequence s, int a, int b, int c) {}
			public void afterTextChanged(Editable s) { texts.add(s.toString()); }
		});
		// The path goes in as a one-element list, the same shape the picker event delivers, before
		// Convert reads the selection.
		main._caqcio540_onphotopicked(Common.ArrayToList(new Object[] {f.getPath()}));
		main.mostCurrent._convertbutton.getObject().performClick();
		return texts;
	}

	/**
	 * Needs at least one recorded text, because an empty list makes get(-1) throw.
	 */
	static String last(ArrayList<String> t) { return t.get(t.size() - 1); }

	static ImageTraceService._reading_data reading(File f) {
		ImageTraceService._reading_data d = new ImageTraceService._reading_data();
		d.Initialize();
		// Only the URL, the folder and the file name locate the upload. Despeckle and white
		// background are the strings "0", as main sends them when both options are off.
		d.urlread = URL; d.directory = f.getParent(); d.filenameval = f.getName();
		d.despeckle = d.whitebackground = "0";
		// Target and EventName route the service's completion event back to main.
		d.Target = main.getObject(); d.EventName = "eebrsl665";
		return d;
	}

	static PowerManager.WakeLock lock() throws Exception {
		// The partial wake lock is read through AppStart.get, so tests can check whether a running
		// job still holds it.
		return (PowerManager.WakeLock) AppStart.get(anywheresoftware.b4a.phone.Phone.PhoneWakeState.class, "partialLock");
	}

	static void assertNotification(Class<?> service, String title) throws Exception {
		// Checks the service's latest foreground notification for its title, the app icon and a
		// content intent that reopens main. It also checks that the partial wake lock is held
		// while the job runs.
		Notification n = shadowOf(AppStart.services.get(service)).getLastForegroundNotification();
		assertEquals(title, shadowOf(n).getContentTitle());
		assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
		assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(lock().isHeld());
	}

	// Upload, progress, poll, save, scan, File List tab, rate dialog: a PNG to SVG, a JPG to PDF.
	@Test
	public void convertsPngToSvgAndJpgToPdf() throws Exception {
		AppStart.launch();
		ConverterStandIn server = AppStart.serve(Path.of("none"));
		try {
			ArrayList<String> t = convert(picture("a.png", BufferedImage.TYPE_BYTE_BINARY));
			File svg = file("Vectorise-Image/result.svg"), pdf = file("Vectorise-Image/result.pdf");
			// The success toast alone is not enough, because the file must also exist before its
			// contents are read.
			AppStart.run(() -> svg.exists() && "Successfull converting file !!".equals(ShadowToast.getTextOfLatestToast()));
			// The status must run in order: ready, at least one reading progress line, converting,
			// at least one saving progress line, then back to idle. Both progress lines are
			// expected to show a total of 0KB.
			assertTrue(String.join("|", t), String.join("|", t).matches("Ready to convert...(\\|Reading \\d+%-\\d+KB / 0KB)+"
					+ "\\|Converting image to SVG...(\\|Saving \\d+%-\\d+KB / 0KB)+\\|Select by click \\(\\+\\) button to convert"));
			assertTrue(new String(Files.readAllBytes(svg.toPath())).matches(RECTS));
			assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(svg.getPath()));
			assertEquals("Rate app", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
			// Child 0 of the tab host is the tab strip, and its third tab (File List) must be
			// selected after a successful save.
			assertTrue(((ViewGroup) ((ViewGroup) main.mostCurrent._maintabs.getObject()).getChildAt(0)).getChildAt(2).isSelected());
			((Spinner) main.mostCurrent._outputformatspinner.getObject()).setSelection(1);
			ArrayList<String> j = convert(picture("b.jpg", BufferedImage.TYPE_INT_RGB));
			// A fresh list j is used because t still collects texts. The wait ends once the idle
			// "Select..." text returns.
			AppStart.run(() -> pdf.exists() && last(j).startsWith("Select"));
			assertTrue(j.contains("Converting image to PDF..."));
			// The saved PDF is matched against the same eight-rect pattern as the SVG.
			assertTrue(new String(Files.readAllBytes(pdf.toPath())).matches(RECTS));
		} finally {
			server.stop();
		}
	}

	// Server down: toast, reset, email composer; a file that is not a picture: the "can not convert" box.
	@Test
	public void failedUploadMailsAndNotAPictureShowsBox() throws Exception {
		AppStart.launch();
		// No server runs yet, so the upload fails and main shows the error toast.
		convert(picture("a.png", BufferedImage.TYPE_BYTE_BINARY));
		AppStart.run(() -> "Has error when convert! Please email to me".equals(ShadowToast.getTextOfLatestToast()));
		ArrayList<String> started = new ArrayList<>();
		// Drains every started activity, joining action and data. The mail composer then appears
		// as ACTION_SENDTO followed by "mailto:".
		for (Intent i; (i = shadowOf(main.mostCurrent).getNextStartedActivity()) != null; ) started.add(i.getAction() + i.getData());
		assertTrue(started.toString(), started.contains(Intent.ACTION_SENDTO + "mailto:"));
		ConverterStandIn server = AppStart.serve(Path.of("none"));
		try {
			AppStart.answer(BOX, -1);
			// 100 zero bytes under a .png name pass main's checks but cannot be traced, so the
			// server path ends in the "can not convert" dialog.
			ArrayList<String> bad = convert(bytes("c.png", 100));
			AppStart.run(() -> last(bad).startsWith("Select"));
			assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith(BOX));
		} finally {
			server.stop();
		}
	}

	// Receivers start the services; a url in progress is ignored; cancel before opening or while running fails the job.
	@Test
	public void cancelAndDuplicateRules() throws Exception {
		AppStart.launch();
		Context app = RuntimeEnvironment.getApplication();
		// Sending broadcasts to the two receivers must bring up both services; the wait ends when
		// each has set its mostCurrent.
		app.sendBroadcast(new Intent(app, ImageTraceService.ImageTraceReceiver.class));
		app.sendBroadcast(new Intent(app, dmjcqlhkf17.VectorServiceReceiver.class));
		AppStart.run(() -> ImageTraceService.mostCurrent != null && dmjcqlhkf17.mostCurrent != null);
		ConverterStandIn server = AppStart.serve(Path.of("none"));
		try {
			ImageTraceService._reading_data d = reading(bytes("c.png", 10));
			// Starting the same URL twice must keep the first job, because the reading jobs are
			// keyed by URL.
			ImageTraceService._startreadingonline(d);
			httpjob r = (httpjob) ImageTraceService._jobsreading.Get(URL);
			ImageTraceService._startreadingonline(d);
			assertSame(r, ImageTraceService._jobsreading.Get(URL));
			assertNotification(ImageTraceService.class, "Reading file...");
			dmjcqlhkf17._savingdata s = new dmjcqlhkf17._savingdata();
			s.Initialize();
			// The saving job is keyed by this full URL, so the duplicate and cancel calls below
			// must pass exactly the same string.
			s.url = URL + "FW/getfile.php?file=x%2Fresult.svg";
			s.Target = main.getObject(); s.EventName = "xqtarsv15";
			dmjcqlhkf17._startsaving(s);
			httpjob w = (httpjob) dmjcqlhkf17._jobsavingfiles.Get(s.url);
			dmjcqlhkf17._startsaving(s);
			assertSame(w, dmjcqlhkf17._jobsavingfiles.Get(s.url));
			assertNotification(dmjcqlhkf17.class, "Saving file...");
			ImageTraceService._cancelreading(URL);
			dmjcqlhkf17._cancelsaving(s.url);
			// Cancelling both jobs must empty both maps, and each job must end with the error
			// message "Cancelled".
			AppStart.run(() -> ImageTraceService._jobsreading.getSize() + dmjcqlhkf17._jobsavingfiles.getSize() == 0);
			assertEquals("Cancelled Cancelled", r._errormessage + " " + w._errormessage);
			// With no job left, both jobs report failure and the wake lock must be released.
			assertFalse(r._success || w._success || lock().isHeld());
			// 32 << 20 is 33554432 bytes, that is 32768 KB, the total the status line must show.
			File big = bytes("big.png", 32 << 20);
			ImageTraceService._startreadingonline(reading(big));
			httpjob b = (httpjob) ImageTraceService._jobsreading.Get(URL);
			// runFor(0) lets the upload start. The loop then waits in real time, up to about 5
			// seconds, until the job's counting stream has read some bytes, and runFor(1000) lets
			// a progress update reach the label.
			AppStart.runFor(0);
			for (int i = 0; i < 5000 && b._cin.getCount() == 0; i++) Thread.sleep(1);
			AppStart.runFor(1000);
			ImageTraceService._cancelreading(URL);
			String status = ((TextView) main.mostCurrent._statuslabel.getObject()).getText().toString();
			assertTrue(status, status.matches("Reading \\d+%-\\d+KB / 32768KB"));
			AppStart.run(() -> ImageTraceService._jobsreading.getSize() == 0);
			assertFalse(b._success);
			// Cancelling mid-upload must stop the stream before the whole 32 MiB file is read.
			assertTrue(b._cin.getCount() < big.length());
		} finally {
			server.stop();
		}
	}
}
