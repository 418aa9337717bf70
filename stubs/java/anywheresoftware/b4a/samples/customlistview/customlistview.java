// Stand-in for B4A's CustomListView class (anywheresoftware.b4a.samples.customlistview, B4A sample code not served
// by any registry): a vertical scrolling list of panels; a click on one raises event_itemclick(index, value).
package anywheresoftware.b4a.samples.customlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.util.ArrayList;

public class customlistview {
	public BA ba;
	public Object _callback = null;
	public String _eventname = "";
	public B4XViewWrapper _base = null;
	public ScrollView _sv = null;
	/** The panel inside the scroll view that holds the rows, one under the other. */
	public BALayout _items = null;
	public ArrayList<Object> _values = new ArrayList<>();
	public int _contentheight = 0;

	public String _initialize(BA _ba, Object callback, String eventName) throws Exception {
		ba = _ba;
		_callback = callback;
		_eventname = eventName;
		return "";
	}

	/** Builds the list on the panel that the layout file placed (base). */
	public String _designercreateview(Object base) throws Exception {
		_base = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
		_sv = new ScrollView(((View) base).getContext());
		_items = new BALayout(_sv.getContext());
		_sv.addView(_items, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((ViewGroup) base).addView(_sv, new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return "";
	}

	public String _clear() throws Exception {
		_items.removeAllViews();
		_values.clear();
		_contentheight = 0;
		_sv.scrollTo(0, 0);
		return "";
	}

	/** The list's own view (the layout's panel). */
	public B4XViewWrapper _asview() throws Exception {
		return _base;
	}

	/** Adds the panel at the bottom, as tall as height (pixels), with value passed along when it is clicked. */
	public String _add(PanelWrapper panel, int height, final Object value) throws Exception {
		final int index = _values.size();
		View row = panel.getObject();
		_items.addView(row, new BALayout.LayoutParams(0, _contentheight, ViewGroup.LayoutParams.MATCH_PARENT, height));
		_contentheight += height;
		_values.add(value);
		row.setOnClickListener(v -> Common.CallSubNew3(ba, _callback, _eventname + "_itemclick", index, value));
		return "";
	}

	public int _getsize() throws Exception {
		return _values.size();
	}

	/** Scrolls so that the item is at the top. */
	public String _jumptoitem(int index) throws Exception {
		_sv.scrollTo(0, ((BALayout.LayoutParams) _items.getChildAt(index).getLayoutParams()).top);
		return "";
	}

	public PanelWrapper _getpanel(int index) throws Exception {
		return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), _items.getChildAt(index));
	}
}
