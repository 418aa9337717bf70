// Stand-in for the B4A runtime's keywords (anywheresoftware.b4a.keywords.Common, not served by any
// registry): the calls the app makes, doing their work on Android.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapWrapper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Random;

public class Common {
	public static float Density = 1f;
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	private static final Random random = new Random();
	private static ProgressDialog progressDialog;

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * ba.vg.getWidth());
	}

	public static double Floor(double value) {
		return Math.floor(value);
	}

	public static char Chr(int code) {
		return (char) code;
	}

	/** A random number from min (inclusive) to max (exclusive). */
	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static Map createMap(Object[] keysAndValues) {
		Map map = new Map();
		map.Initialize();
		for (int i = 0; i < keysAndValues.length; i += 2) map.Put(keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	public static List ArrayToList(Object[] array) {
		List list = new List();
		list.Initialize();
		for (Object o : array) list.Add(o);
		return list;
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
		return new String(data, start, length, charset);
	}

	public static BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height, boolean keepAspectRatio)
			throws java.io.IOException {
		Bitmap b;
		try (java.io.InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName).getObject()) {
			b = BitmapFactory.decodeStream(in);
		}
		if (b == null) throw new java.io.IOException("Not a picture: " + fileName);
		if (keepAspectRatio) {
			float scale = Math.min((float) width / b.getWidth(), (float) height / b.getHeight());
			width = Math.max(1, Math.round(b.getWidth() * scale));
			height = Math.max(1, Math.round(b.getHeight() * scale));
		}
		return (BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new BitmapWrapper(), Bitmap.createScaledBitmap(b, width, height, true));
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogHide();
		// The dialog is not cancelable here, so the Back key leaves it open. B4A's
		// ProgressDialogShow, by contrast, is removed when the user presses Back.
		progressDialog = ProgressDialog.show(ba.activity, "", text, true, false);
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null) progressDialog.dismiss();
		progressDialog = null;
	}

	public static void StartActivity(BA mine, Object activity) {
		Intent intent = activity instanceof Intent ? (Intent) activity : new Intent(BA.applicationContext, (Class<?>) activity);
		Context context = mine.currentActivity();
		if (context == null) {
			context = BA.applicationContext;
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	/** A modal box: runs the main queue until a button is clicked, and returns -1, -2 or -3. */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			Bitmap icon, BA ba) {
		final int[] result = {0};
		AlertDialog dialog = buildBox(message, title, positive, cancel, negative, icon, ba, false, (d, which) -> result[0] = which);
		dialog.show();
		try {
			MessageQueue queue = Looper.myQueue();
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while (result[0] == 0 || dialog.isShowing()) {
				Message m = (Message) next.invoke(queue);
				m.getTarget().dispatchMessage(m);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return result[0];
	}

	/** Shows the box and raises msgbox_result(button) once it is answered. */
	public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			BitmapWrapper icon, final BA ba, boolean cancelable) {
		final Object[] sender = new Object[1];
		AlertDialog dialog = buildBox(message, title, positive, cancel, negative, icon == null ? null : icon.getObject(), ba,
				cancelable, (d, which) -> ba.raiseEvent(sender[0], "msgbox_result", which));
		sender[0] = dialog;
		dialog.setOnCancelListener(d -> ba.raiseEvent(sender[0], "msgbox_result", DialogInterface.BUTTON_NEGATIVE));
		dialog.show();
		return dialog;
	}

	private static AlertDialog buildBox(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			Bitmap icon, BA ba, boolean cancelable, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity()).setMessage(message).setTitle(title)
				.setCancelable(cancelable);
		if (positive.length() > 0) b.setPositiveButton(positive, listener);
		if (cancel.length() > 0) b.setNeutralButton(cancel, listener);
		if (negative.length() > 0) b.setNegativeButton(negative, listener);
		if (icon != null) b.setIcon(new BitmapDrawable(BA.applicationContext.getResources(), icon));
		return b.create();
	}

	public static void CallSubDelayed2(BA mine, Object component, String sub, Object argument) {
		BA.callSubDelayed(null, component, sub, argument);
	}

	public static void CallSubDelayed3(BA mine, Object component, String sub, Object argument1, Object argument2) {
		BA.callSubDelayed(null, component, sub, argument1, argument2);
	}

	/** Calls the sub now; a module that is not running gets no call. */
	public static Object CallSubNew3(BA mine, Object component, String sub, Object argument1, Object argument2) {
		BA ba = BA.processBAOf(component instanceof Class ? (Class<?>) component : component.getClass());
		return ba == null ? "" : ba.raiseEvent2(null, true, sub, false, argument1, argument2);
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		BA.register(event, ba, rs, senderFilter);
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
		BA.handler.postDelayed(() -> BA.resume(rs, ba, null), milliseconds);
	}

	/** Raises the complete event of a sub that returns, for whoever waits for it. */
	public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object value) {
		BA.handler.post(() -> BA.resumeWaiting("complete", rs, new Object[] {value}));
	}

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}
}
