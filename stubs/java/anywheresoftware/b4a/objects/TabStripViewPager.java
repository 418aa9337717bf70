// Stand-in for the B4A TabStripViewPager library (anywheresoftware.b4a.objects, not served by any registry): pages
// under a strip of tabs, built from framework widgets.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BALayout;

public class TabStripViewPager extends ViewWrapper<LinearLayout> {

	/** The view: child 0 is the strip (a row of one TextView per tab), child 1 holds the pages; only the current page is visible. */
	public static class TabView extends LinearLayout {
		int current = -1;

		public TabView(Context context, AttributeSet attrs) {
			super(context, attrs);
			setOrientation(VERTICAL);
			LinearLayout strip = new LinearLayout(context);
			strip.setOrientation(HORIZONTAL);
			addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics())));
			addView(new FrameLayout(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		LinearLayout strip() {
			return (LinearLayout) getChildAt(0);
		}

		FrameLayout pages() {
			return (FrameLayout) getChildAt(1);
		}
	}

	/** Adds a page with the layout file loaded into it, and its tab showing the title. */
	public void LoadLayout(String layout, CharSequence title) throws Exception {
		TabView view = (TabView) getObject();
		BALayout page = new BALayout(view.getContext());
		view.pages().addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		loadLayout(layout, page, ba);
		final int index = view.pages().getChildCount() - 1;
		TextView tab = new TextView(view.getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(v -> ScrollTo(index, true));
		view.strip().addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		show(view, view.current < 0 ? index : view.current);
	}

	/** Shows the page at index (at once: smooth is not animated) and raises event_pageselected(index). */
	public void ScrollTo(int index, boolean smooth) {
		TabView view = (TabView) getObject();
		show(view, index);
		ba.raiseEvent(view, eventName + "_pageselected", index);
	}

	/**
	 * Pages change only through a tab click or ScrollTo. The real pager also lets the user swipe
	 * between pages, which this one does not.
	 */
	private static void show(TabView view, int index) {
		view.current = index;
		for (int i = 0; i < view.pages().getChildCount(); i++) {
			view.pages().getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
			view.strip().getChildAt(i).setSelected(i == index);
		}
	}
}
