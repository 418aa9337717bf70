/*
 * Holds the settings that FilePickerDialogWrapper reads when it shows. Initialize fills a new
 * DialogProperties and sets it as the wrapped object, which is then handed to
 * FilePickerDialogWrapper.setProperties.
 */
package de.torviro;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@BA.Version(1.0f)
@BA.ShortName("DialogProperties")
public class DialogPropertiesWrapper extends AbsObjectWrapper<DialogPropertiesWrapper.DialogProperties> {

	/** What the file picker dialog browses: root (it never goes above), offset (start folder, "" = root), modes, extensions. */
	public static class DialogProperties {
		public String root;
		public String offset;
		public int selectionMode;
		public int selectionType;
		public String[] extensions;
	}

	/**
	 * The parameter order is offset before root, unlike the field order. Each call replaces the
	 * wrapped object with a new one.
	 */
	public void Initialize(BA ba, String offset, String root, int selectionMode, int selectionType, String[] extensions) {
		DialogProperties p = new DialogProperties();
		p.offset = offset;
		p.root = root;
		p.selectionMode = selectionMode;
		p.selectionType = selectionType;
		p.extensions = extensions;
		setObject(p);
	}
}
