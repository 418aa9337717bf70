// Stand-in for the B4A runtime's Notification (anywheresoftware.b4a.objects, not served by any registry): builds an
// android Notification on the channel that ServiceHelper.init() creates.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private int icon;
	private boolean vibrate, sound, light;
	private CharSequence title, body;
	private PendingIntent contentIntent;

	public void Initialize() {
		icon = android.R.drawable.stat_notify_more;
		vibrate = sound = light = true;
		title = body = "";
		contentIntent = null;
	}

	/** The icon is the app's drawable of that name. */
	public void setIcon(String resourceName) {
		Context c = BA.applicationContext;
		icon = c.getResources().getIdentifier(resourceName, "drawable", c.getPackageName());
	}

	public void setVibrate(boolean value) {
		vibrate = value;
	}

	public void setSound(boolean value) {
		sound = value;
	}

	public void setLight(boolean value) {
		light = value;
	}

	/** Title and text; a tap opens the given activity (a class, or an object of that class). */
	public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
		this.title = title;
		this.body = body;
		Class<?> cls = activity instanceof Class ? (Class<?>) activity : activity.getClass();
		Intent intent = new Intent(BA.applicationContext, cls).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		contentIntent = PendingIntent.getActivity(BA.applicationContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@SuppressWarnings("deprecation")
	public Notification getObject() {
		Context c = BA.applicationContext;
		Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(c, ServiceHelper.CHANNEL_ID)
				: new Notification.Builder(c);
		return b.setSmallIcon(icon).setContentTitle(title).setContentText(body).setContentIntent(contentIntent)
				.setDefaults((vibrate ? Notification.DEFAULT_VIBRATE : 0) | (sound ? Notification.DEFAULT_SOUND : 0)
						| (light ? Notification.DEFAULT_LIGHTS : 0))
				.build();
	}
}
