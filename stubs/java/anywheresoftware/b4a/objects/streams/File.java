// Stand-in for the B4A runtime's File (anywheresoftware.b4a.objects.streams, not served by any registry): files, the APK
// assets ("AssetsDir") and content URIs ("ContentDir").
package anywheresoftware.b4a.objects.streams;

import android.net.Uri;
import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class File {
	private static final String ASSETS = "AssetsDir", CONTENT = "ContentDir";

	public static long Size(String dir, String fileName) {
		return new java.io.File(dir, fileName).length();
	}

	public static void MakeDir(String parent, String dir) {
		new java.io.File(parent, dir).mkdirs();
	}

	public static String getDirRootExternal() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static String getDirAssets() {
		return ASSETS;
	}

	public static String Combine(String dir, String fileName) {
		return new java.io.File(dir, fileName).toString();
	}

	public static boolean Delete(String dir, String fileName) {
		return new java.io.File(dir, fileName).delete();
	}

	public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
		InputStreamWrapper in = new InputStreamWrapper();
		if (dir.equals(ASSETS)) in.setObject(BA.applicationContext.getAssets().open(fileName));
		else if (dir.equals(CONTENT)) in.setObject(BA.applicationContext.getContentResolver().openInputStream(Uri.parse(fileName)));
		else in.setObject(new FileInputStream(new java.io.File(dir, fileName)));
		return in;
	}

	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		OutputStreamWrapper out = new OutputStreamWrapper();
		out.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
		return out;
	}

	/** Copies the input to the output; neither is closed. */
	public static void Copy2(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
	}

	/** Copies on a background thread, then raises complete(success) from the returned object. */
	public static Object CopyAsync(final BA ba, final String dirSource, final String fileSource, final String dirTarget,
			final String fileTarget) {
		final Object sender = new Object();
		new Thread(() -> {
			boolean success;
			try (InputStream in = OpenInput(dirSource, fileSource).getObject();
					OutputStream out = OpenOutput(dirTarget, fileTarget, false).getObject()) {
				Copy2(in, out);
				success = true;
			} catch (Exception e) {
				ba.setLastException(e);
				success = false;
			}
			ba.raiseEventFromDifferentThread(sender, null, 0, "complete", false, new Object[] {success});
		}).start();
		return sender;
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}
}
