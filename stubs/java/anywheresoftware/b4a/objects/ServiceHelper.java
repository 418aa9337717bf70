// Stand-in for the B4A runtime's ServiceHelper (anywheresoftware.b4a.objects, not served by any registry): foreground
// state, the notification channel, and the start sequence of services and activities (no starter service here).
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;

public class ServiceHelper {
	public static final String CHANNEL_ID = "channel_default";
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public void StartForeground(int id, Notification notification) {
		service.startForeground(id, notification);
	}

	@SuppressWarnings("deprecation")
	public void StopForeground(int id) {
		service.stopForeground(true);
	}

	/** Creates the default notification channel (API 26+). */
	public static void init() {
		if (Build.VERSION.SDK_INT < 26) return;
		NotificationManager nm = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, B4AApplication.getLabelName(),
				NotificationManager.IMPORTANCE_LOW));
	}

	public static class StarterHelper {
		private static Runnable waitForLayout;

		/** True: there is no starter service to wait for. */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable layout, boolean isForeground) {
			return true;
		}

		public static boolean startFromServiceCreate(BA processBA, boolean isForeground) {
			return true;
		}

		/** Runs the start, then delivers the calls that waited for this service to start. */
		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			handleStart.run();
			BA.serviceStarted(processBA.module);
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			removeWaitForLayout();
			waitForLayout = r;
			BA.handler.post(r);
		}

		public static void removeWaitForLayout() {
			if (waitForLayout != null) BA.handler.removeCallbacks(waitForLayout);
			waitForLayout = null;
		}

		/** The intent the receiver wrapped as "b4a_internal_intent", else the start intent itself. */
		@SuppressWarnings("deprecation")
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
			IntentWrapper iw = new IntentWrapper();
			if (intent != null && intent.hasExtra("b4a_internal_intent")) iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
			else iw.setObject(intent);
			return iw;
		}

		public static void startServiceFromReceiver(Context context, Intent intent, boolean isForeground, Class<?> notUsed) {
			context.startService(intent);
		}
	}
}
