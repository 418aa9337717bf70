// Stand-in for the B4A runtime (not served by any registry): closes the runtime's dialogs when the activity pauses.
package anywheresoftware.b4a;

import anywheresoftware.b4a.keywords.Common;

public class Msgbox {
	public static boolean isDismissing;

	public static void dismiss(boolean includeProgressDialog) {
		isDismissing = true;
		if (includeProgressDialog) Common.ProgressDialogHide();
	}
}
