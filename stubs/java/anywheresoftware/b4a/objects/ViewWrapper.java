// Stand-in for the B4A runtime (anywheresoftware.b4a.objects, not served by any registry): the base of the view
// wrappers, and LoadLayout.
package anywheresoftware.b4a.objects;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	/** The id given to the next view made in code. */
	public static int lastId;
	protected BA ba;
	protected String eventName;

	/** Keeps the module's BA and the event name, and wires the click events whose subs exist. */
	public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		final String click = this.eventName + "_click", longClick = this.eventName + "_longclick";
		T view = getObject();
		if (!keepOldObject) view.setId(++lastId);
		if (ba.subExists(click)) view.setOnClickListener(v -> ba.raiseEvent(v, click));
		if (ba.subExists(longClick)) view.setOnLongClickListener(v -> {
			ba.raiseEvent(v, longClick);
			return true;
		});
	}

	public int getLeft() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).left : getObject().getLeft();
	}

	public int getTop() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).top : getObject().getTop();
	}

	public int getWidth() {
		return size(getObject(), true);
	}

	public int getHeight() {
		return size(getObject(), false);
	}

	/** The size asked by the layout params, else the laid out one; a view that fills a parent not laid out yet is measured from it. */
	static int size(View view, boolean width) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int asked = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : width ? lp.width : lp.height;
		int laid = width ? view.getWidth() : view.getHeight();
		if (asked >= 0) return asked;
		if (laid > 0 || asked != ViewGroup.LayoutParams.MATCH_PARENT || !(view.getParent() instanceof View)) return laid;
		int offset = lp instanceof BALayout.LayoutParams ? (width ? ((BALayout.LayoutParams) lp).left : ((BALayout.LayoutParams) lp).top) : 0;
		return size((View) view.getParent(), width) - offset;
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	/** Replaces the background with this colour. */
	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	/** Places the view in its BALayout parent (the app always asks for duration 0). */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		// The duration is ignored, so the view jumps to its new place at once, whereas the real
		// SetLayoutAnimated moves it there over that many milliseconds.
		getObject().setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
	}

	/** Takes the view out of its parent. */
	public void RemoveView() {
		if (getObject().getParent() instanceof ViewGroup) ((ViewGroup) getObject().getParent()).removeView(getObject());
	}

	/**
	 * Inflates res/layout/NAME.xml (an AbsoluteLayout root whose children carry their place in dip), moves the
	 * root's children into target at their places, and binds each view with an id to the field _id of the
	 * module behind ba (instance fields of ba.activity, static ones), wiring the events whose subs exist.
	 */
	static void loadLayout(String layout, ViewGroup target, BA ba) throws Exception {
		Resources res = ba.context.getResources();
		// The layout is looked up as an Android layout resource under its lower-cased name. The
		// real LoadLayout instead reads the designer's .bal file from the assets and runs its
		// designer script, and neither happens here.
		int layoutId = res.getIdentifier(layout.toLowerCase(BA.cul), "layout", ba.context.getPackageName());
		if (layoutId == 0) throw new RuntimeException("Layout file not found: " + layout);
		ViewGroup root = (ViewGroup) LayoutInflater.from(ba.context).inflate(layoutId, null);
		ArrayList<View> views = new ArrayList<>();
		collect(root, views);
		while (root.getChildCount() > 0) {
			View view = root.getChildAt(0);
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
			root.removeViewAt(0);
			target.addView(view, new BALayout.LayoutParams(lp.x, lp.y, lp.width, lp.height));
		}
		for (View view : views) {
			if (view.getId() == View.NO_ID) continue;
			String name = res.getResourceEntryName(view.getId());
			Field field;
			try {
				field = ba.module.getDeclaredField("_" + name);
			} catch (NoSuchFieldException e) {
				continue; // a view the module does not declare stays unbound
			}
			field.setAccessible(true);
			Object owner = Modifier.isStatic(field.getModifiers()) ? null : ba.activity;
			Object wrapper = field.get(owner);
			if (wrapper == null) {
				wrapper = field.getType().getDeclaredConstructor().newInstance();
				field.set(owner, wrapper);
			}
			if (wrapper instanceof ViewWrapper) {
				@SuppressWarnings("unchecked") ViewWrapper<View> viewWrapper = (ViewWrapper<View>) wrapper;
				viewWrapper.setObject(view);
				viewWrapper.innerInitialize(ba, name, true);
			} else {
				// A custom view class (B4A class module): it builds itself on the panel of the layout.
				wrapper.getClass().getMethod("_initialize", BA.class, Object.class, String.class)
						.invoke(wrapper, ba, owner == null ? ba.module : owner, name);
				wrapper.getClass().getMethod("_designercreateview", Object.class).invoke(wrapper, view);
			}
		}
	}

	private static void collect(ViewGroup group, ArrayList<View> views) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			views.add(child);
			if (child instanceof ViewGroup) collect((ViewGroup) child, views);
		}
	}
}
