// Stand-in for the B4A Phone library (anywheresoftware.b4a.phone, not served by any registry): SDK version, broadcasts,
// wake lock, browser intent and the content chooser.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;

public class Phone {
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static void SendBroadcastIntent(Intent intent) {
		BA.applicationContext.sendBroadcast(intent);
	}

	public static class PhoneWakeState {
		private static PowerManager.WakeLock partialLock;

		/** Keeps the CPU running (screen may turn off) until ReleasePartialLock. */
		public void PartialLock(BA ba) {
			if (partialLock == null) {
				PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
				partialLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "B4A:partial");
				partialLock.setReferenceCounted(false);
			}
			partialLock.acquire();
		}

		public void ReleasePartialLock() {
			if (partialLock != null && partialLock.isHeld()) partialLock.release();
		}
	}

	public static class PhoneIntents {
		public static Intent OpenBrowser(String url) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
	}

	/** Lets the user pick a content item; raises <event>_result(success, "ContentDir", uri). */
	public static class ContentChooser {
		private String eventName;

		public void Initialize(String eventName) {
			this.eventName = eventName.toLowerCase(BA.cul);
		}

		public void Show(final BA ba, String mimeType, String title) {
			Intent get = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE);
			ba.startActivityForResult(new IOnActivityResult() {
				@Override
				public void ResultArrived(int resultCode, Intent data) {
					final Object[] args = resultCode == Activity.RESULT_OK && data != null && data.getData() != null
							? new Object[] {true, "ContentDir", data.getData().toString()} : new Object[] {false, "", ""};
					// Posted, so it runs after the activity's onResume that follows a result.
					BA.handler.post(() -> ba.raiseEvent2(ContentChooser.this, true, eventName + "_result", false, args));
				}
			}, Intent.createChooser(get, title));
		}
	}
}
