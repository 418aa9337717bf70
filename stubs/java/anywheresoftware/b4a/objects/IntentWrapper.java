// Stand-in for the B4A runtime's Intent (anywheresoftware.b4a.objects, not served by any registry): an android Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.Serializable;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
	/** An intent of this action, with the URI as data ("" = no data). */
	public void Initialize(String action, String uri) {
		Intent intent = new Intent(action);
		if (uri != null && uri.length() > 0) intent.setData(Uri.parse(uri));
		setObject(intent);
	}

	public void PutExtra(String name, Object value) {
		Intent i = getObject();
		if (value instanceof Parcelable) i.putExtra(name, (Parcelable) value);
		else if (value instanceof String) i.putExtra(name, (String) value);
		else if (value instanceof Integer) i.putExtra(name, (int) (Integer) value);
		else if (value instanceof Long) i.putExtra(name, (long) (Long) value);
		else if (value instanceof Boolean) i.putExtra(name, (boolean) (Boolean) value);
		else if (value instanceof String[]) i.putExtra(name, (String[]) value);
		else if (value instanceof CharSequence) i.putExtra(name, (CharSequence) value);
		else i.putExtra(name, (Serializable) value);
	}

	public void setFlags(int flags) {
		getObject().setFlags(flags);
	}

	/** Sets the MIME type and keeps the data. */
	public void SetType(String type) {
		getObject().setDataAndType(getObject().getData(), type);
	}
}
