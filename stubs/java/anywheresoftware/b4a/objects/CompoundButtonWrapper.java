// Stand-in for the B4A runtime (anywheresoftware.b4a.objects, not served by any registry): buttons with a checked state.
package anywheresoftware.b4a.objects;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
	/** Also raises event_checkedchange(checked) when that sub exists. */
	@Override
	public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		final String changed = this.eventName + "_checkedchange";
		if (ba.subExists(changed)) getObject().setOnCheckedChangeListener((b, checked) -> ba.raiseEvent(b, changed, checked));
	}

	public void setChecked(boolean checked) {
		getObject().setChecked(checked);
	}

	public boolean getChecked() {
		return getObject().isChecked();
	}

	public static class CheckBoxWrapper extends CompoundButtonWrapper<CheckBox> {
	}
}
