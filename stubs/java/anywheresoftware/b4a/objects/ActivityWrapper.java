// Stand-in for the B4A runtime (anywheresoftware.b4a.objects, not served by any registry): the Activity object,
// wrapping the activity's BALayout.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	public ActivityWrapper(BA ba, String name) {
		reinitializeForShell(ba, name);
	}

	/** Wraps the activity's layout again, with events going to name. */
	public void reinitializeForShell(BA ba, String name) {
		setObject(ba.vg);
		innerInitialize(ba, name, true);
	}

	/** Adds the view at this place (pixels). */
	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public void RemoveAllViews() {
		getObject().removeAllViews();
	}

	/** Loads the layout file into the activity. */
	public void LoadLayout(String layout, BA ba) throws Exception {
		loadLayout(layout, getObject(), ba);
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	public void setTitleColor(int color) {
		ba.activity.setTitleColor(color);
	}

	public void Finish() {
		ba.activity.finish();
	}
}
