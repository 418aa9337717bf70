/*
 * Collects dialog settings through chained setters on one AlertDialog.Builder and then shows the
 * dialog. Every button shares one listener, which raises the lower-cased event name plus _onclick
 * through ba. Initialize must run first, because ba and builder stay null until then. show builds
 * the dialog from whatever was set before it.
 */
package de.torviro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.BA;

@BA.Version(1.0f)
@BA.ShortName("AlertDialogBuilder")
@BA.ActivityObject
public class AlertDialogBuilder {

	private BA ba;
	private String eventName;
	private AlertDialog.Builder builder;
	/**
	 * One listener serves all three buttons, so the handler can tell them apart only by which.
	 */
	private final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is -1 positive, -2 negative, -3 neutral; it is passed as both arguments.
			ba.raiseEvent(AlertDialogBuilder.this, eventName + "_onclick", which, which);
		}
	};

	/** The dialog is built in the activity of ba. */
	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		// Lower-cased once here, so each click builds the event name without converting it again.
		this.eventName = eventName.toLowerCase(BA.cul);
		this.builder = new AlertDialog.Builder(ba.activity);
	}

	public AlertDialogBuilder setCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	/** An empty text adds no button; the same holds for the other two buttons. */
	public AlertDialogBuilder setPositiveButton(CharSequence text) {
		// text must not be null, because length() is called on it before the empty check.
		if (text.length() > 0) builder.setPositiveButton(text, listener);
		return this;
	}

	public AlertDialogBuilder setNegativeButton(CharSequence text) {
		if (text.length() > 0) builder.setNegativeButton(text, listener);
		return this;
	}

	public AlertDialogBuilder setNeutralButton(CharSequence text) {
		if (text.length() > 0) builder.setNeutralButton(text, listener);
		return this;
	}

	public AlertDialogBuilder setIcon2(Bitmap icon) {
		// The bitmap is wrapped with the activity's resources, so the drawable knows the screen
		// density it is drawn for.
		builder.setIcon(new BitmapDrawable(ba.activity.getResources(), icon));
		return this;
	}

	public AlertDialogBuilder setTitle(CharSequence title) {
		builder.setTitle(title);
		return this;
	}

	public AlertDialogBuilder setMessage(CharSequence message) {
		builder.setMessage(message);
		return this;
	}

	public AlertDialog show() {
		// Each call builds and shows a new dialog from the same builder, so settings made before
		// an earlier show carry over to the next one.
		return builder.show();
	}
}
