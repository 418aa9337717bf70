// Stand-in for the B4A runtime's RuntimePermissions (anywheresoftware.b4a.objects, not served by any registry).
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public boolean Check(String permission) {
		return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** Granted: raises activity_permissionresult(permission, true) later; else asks the current activity, whose
	 * onRequestPermissionsResult raises it. */
	public void CheckAndRequest(BA ba, String permission) {
		if (Check(permission)) {
			ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", false, new Object[] {permission, true});
			return;
		}
		ba.currentActivity().requestPermissions(new String[] {permission}, 1);
	}
}
