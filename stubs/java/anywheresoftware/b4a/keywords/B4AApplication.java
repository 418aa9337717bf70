// Stand-in for the B4A runtime's Application keyword (anywheresoftware.b4a.keywords, not served by any registry).
package anywheresoftware.b4a.keywords;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.BitmapWrapper;

public class B4AApplication {
	public static String getLabelName() {
		PackageManager pm = BA.applicationContext.getPackageManager();
		return BA.applicationContext.getApplicationInfo().loadLabel(pm).toString();
	}

	public static String getPackageName() {
		return BA.applicationContext.getPackageName();
	}

	/** The application icon drawn on a bitmap of its own size (128 px when it has none). */
	public static BitmapWrapper getIcon() {
		Drawable icon = BA.applicationContext.getApplicationInfo().loadIcon(BA.applicationContext.getPackageManager());
		int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 128;
		int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 128;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, w, h);
		icon.draw(new Canvas(bitmap));
		BitmapWrapper wrapper = new BitmapWrapper();
		wrapper.setObject(bitmap);
		return wrapper;
	}
}
