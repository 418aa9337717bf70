/*
 * Shows a folder browser inside an AlertDialog. show builds a ListView and its adapter, and open
 * fills entries and the adapter together for one folder. A tap either opens a folder or raises the
 * lower-cased event name plus _onselectedfilepaths with the file's path. Initialize and
 * setProperties must run before show, which reads ba and properties. entries and the adapter must
 * keep the same length and order, because the tapped position is used as an index into entries.
 */
package de.torviro;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@BA.Version(1.0f)
@BA.ShortName("FilePickerDialog")
@BA.ActivityObject
public class FilePickerDialogWrapper {

	private BA ba;
	private String eventName;
	private DialogPropertiesWrapper.DialogProperties properties;
	private AlertDialog dialog;
	private ArrayAdapter<String> adapter;
	/** The entries shown, in the adapter's order: the parent for "..", then folders, then files. */
	private final ArrayList<File> entries = new ArrayList<>();
	/**
	 * The root as a File, compared in open to decide where .. is hidden. It is set anew on each
	 * show.
	 */
	private File root;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public void setProperties(Object properties) {
		this.properties = (DialogPropertiesWrapper.DialogProperties) properties;
	}

	/** Opens at the offset folder (or the root); one file is picked per show (single selection, as the app asks). */
	public void show() {
		root = new File(properties.root);
		ListView list = new ListView(ba.activity);
		adapter = new ArrayAdapter<>(ba.activity, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> {
			File f = entries.get(position);
			if (f.isDirectory()) {
				// The same dialog is refilled in place. Picking a file raises the event but leaves
				// the dialog open until dismiss.
				open(f);
			} else {
				// The array is passed as one argument.
				ba.raiseEvent(this, eventName + "_onselectedfilepaths", (Object) new String[] {f.getPath()});
			}
		});
		dialog = new AlertDialog.Builder(ba.activity).setView(list).create();
		// open runs before dialog.show, so the title and the list are in place when the dialog
		// appears. An empty offset starts at root.
		open(new File(properties.offset.length() > 0 ? properties.offset : properties.root));
		dialog.show();
	}

	/** Lists the folder: ".." (except at the root), its sub-folders, then its files with the wanted extensions. */
	private void open(File dir) {
		entries.clear();
		adapter.clear();
		// The parent goes first so that it sits at position 0. Nothing is added at root or at a
		// folder with no parent: with root /sdcard there is no .. in /sdcard, but there is one in
		// /sdcard/Pictures.
		if (!dir.equals(root) && dir.getParentFile() != null) {
			entries.add(dir.getParentFile());
			adapter.add("..");
		}
		File[] files = dir.listFiles();
		// listFiles gives null for an unreadable folder or a path that is not a folder. The empty
		// array then leaves only .. in the list.
		if (files == null) files = new File[0];
		// Sorted once and walked twice, so folders come first and files second, each group in
		// case-insensitive name order.
		Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		for (File f : files) {
			if (f.isDirectory()) {
				entries.add(f);
				adapter.add(f.getName() + "/");
			}
		}
		for (File f : files) {
			if (f.isFile() && wanted(f.getName())) {
				entries.add(f);
				adapter.add(f.getName());
			}
		}
		dialog.setTitle(dir.getPath());
	}

	/** Extensions are matched at the end of the name, ignoring case (none given = every file). */
	private boolean wanted(String name) {
		if (properties.extensions == null || properties.extensions.length == 0) return true;
		for (String ext : properties.extensions) {
			// Both sides are lower-cased with BA.cul before comparing, so with extensions {".png"}
			// the name "A.PNG" is accepted and "a.jpg" is not.
			if (name.toLowerCase(BA.cul).endsWith(ext.toLowerCase(BA.cul))) return true;
		}
		return false;
	}

	public void dismiss() {
		// Does nothing if show has never run, since dialog is still null then.
		if (dialog != null) dialog.dismiss();
	}
}
