/*
 * Wraps a multi-image picker activity so a B4A program can start it and get the chosen image paths
 * back as an event. initialize stores the BA context and the event name, and builds the result
 * listener. startPickerActivity launches PickImageActivity with the selection limits and registers
 * that listener, so initialize must run first. On RESULT_OK the listener copies the returned path
 * strings into a B4A List and raises the eventname_onphotopicked event with that list.
 */
package de.torviro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.objects.collections.List;

import com.nileshp.multiphotopicker.photopicker.activity.PickImageActivity;

import java.util.ArrayList;

@BA.Version(1.0f)
@BA.ShortName("MultiPhotoPicker")
@BA.ActivityObject
public class MultiPhotoPickerWrapper {

	private BA ba;
	private IOnActivityResult resultListener;
	private String eventName;

	public void initialize(final BA ba, String eventName) {

		// Lowercased so that the raised name, which is this prefix plus the lowercase suffix
		// "_onphotopicked", is entirely lowercase.
		this.eventName = eventName.toLowerCase(BA.cul);
		this.ba = ba;
		this.resultListener = new IOnActivityResult() {

			@Override
			public void ResultArrived(int resultCode, Intent data) {
				anywheresoftware.b4a.objects.collections.List imagelist = new anywheresoftware.b4a.objects.collections.List();
				imagelist.Initialize();
				// Any other result code, such as a cancel, raises no event at all.
				if (resultCode == Activity.RESULT_OK) {
					Bundle mBundle = data.getExtras();
					ArrayList<String> mSelected = mBundle
							.getStringArrayList("KEY_DATA_RESULT");
					if (mSelected != null && !mSelected.isEmpty()) {
						for (int i = 0; i < mSelected.size(); i++) {
							imagelist.Add(mSelected.get(i));
						}
					}
					// Raised even when the selection is null or empty; in that case handlers
					// receive an empty, initialized List.
					ba.raiseEventFromDifferentThread(MultiPhotoPickerWrapper.this, null, 0, MultiPhotoPickerWrapper.this.eventName + "_onphotopicked", true,
							new Object[] { imagelist });
				}

			}
		};
	}

	public void startPickerActivity(int maxSelection, int minSelection) {
		Intent intent = new Intent(BA.applicationContext, PickImageActivity.class);
		intent.putExtra("KEY_LIMIT_MAX_IMAGE", maxSelection);
		intent.putExtra("KEY_LIMIT_MIN_IMAGE", minSelection);
		// Relies on ba and resultListener, which are set in initialize.
		ba.startActivityForResult(resultListener, intent);

	}
}
