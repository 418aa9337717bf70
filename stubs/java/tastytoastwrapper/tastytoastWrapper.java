// Stand-in for the TastyToast B4A wrapper (tastytoastwrapper, not served by any registry): the texts as plain Android toasts.
package tastytoastwrapper;

import android.widget.Toast;

import anywheresoftware.b4a.BA;

public class tastytoastWrapper {
	private BA ba;

	public void Initialize(BA ba) {
		this.ba = ba;
	}

	public void showErrorToast(String text) {
		Toast.makeText(ba.context, text, Toast.LENGTH_LONG).show();
	}

	public void showSuccessToast(String text) {
		Toast.makeText(ba.context, text, Toast.LENGTH_LONG).show();
	}

	public void showInfoToast(String text) {
		Toast.makeText(ba.context, text, Toast.LENGTH_LONG).show();
	}
}
