// Stand-in for the B4A runtime (anywheresoftware.b4a.objects, not served by any registry): a Spinner of texts.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
	/** The selection the code knows of: a selection that differs from it is the user's pick. */
	private int known = -1;

	/** Gives the spinner its list of items; a pick by the user raises event_itemclick(position, value). */
	@Override
	public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		final Spinner spinner = getObject();
		if (spinner.getAdapter() == null) {
			ArrayAdapter<Object> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
		}
		final String itemClick = this.eventName + "_itemclick";
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == known) return;
				known = position;
				ba.raiseEvent(spinner, itemClick, position, parent.getItemAtPosition(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@SuppressWarnings("unchecked")
	private ArrayAdapter<Object> adapter() {
		return (ArrayAdapter<Object>) getObject().getAdapter();
	}

	public void Clear() {
		adapter().clear();
		known = -1;
	}

	/** Adds the items (Strings, or CharSequences with their spans); the first item of an empty spinner is selected. */
	public void AddAll(List items) {
		for (int i = 0; i < items.getSize(); i++) adapter().add(items.Get(i));
		if (known < 0 && adapter().getCount() > 0) setSelectedIndex(0);
	}

	public int getSelectedIndex() {
		return getObject().getSelectedItemPosition();
	}

	/** Selects the item without raising itemclick. */
	public void setSelectedIndex(int index) {
		known = index;
		getObject().setSelection(index);
	}
}
