// Stand-in for the B4A runtime's XUI library (anywheresoftware.b4a.objects, not served by any registry): a
// cross-platform view wrapper.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class B4XViewWrapper extends ViewWrapper<View> {
	/** Loads the layout file into this panel. */
	public void LoadLayout(String layout, BA ba) throws Exception {
		loadLayout(layout, (ViewGroup) getObject(), ba);
	}

	public static class XUI {
		/** A new empty panel (a BALayout) whose events go to eventName. */
		public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
			B4XViewWrapper panel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), new BALayout(ba.context));
			panel.innerInitialize(ba, eventName, false);
			return panel;
		}
	}
}
