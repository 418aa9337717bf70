// Stand-in for the RSPopupMenu B4A library (com.rootsoft.rspopupmenu, not served by any registry): a popup menu on android.widget.PopupMenu.
package com.rootsoft.rspopupmenu;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

public class RSPopupMenu {
	private BA ba;
	private String eventName;
	private PopupMenu popup;

	/** A new menu anchored on the view; a pick raises event_menuitemclick(itemId). */
	public void Initialize(BA ba, String eventName, ConcreteViewWrapper anchor) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		popup = new PopupMenu(ba.context, (View) anchor.getObject());
		popup.setOnMenuItemClickListener(item -> {
			ba.raiseEvent(this, this.eventName + "_menuitemclick", item.getItemId());
			return true;
		});
	}

	public MenuItem AddMenuItem(int itemId, int order, CharSequence title) {
		return popup.getMenu().add(0, itemId, order, title);
	}

	public void Show() {
		popup.show();
	}
}
