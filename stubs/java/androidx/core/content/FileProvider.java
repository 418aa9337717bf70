// Stand-in for androidx.core's FileProvider (Google's Maven repository is not reached): a ContentProvider
// serving, read-only, the files of the app's shared folder filesDir/shared as content://authority/NAME.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

public class FileProvider extends ContentProvider {

	public static Uri getUriForFile(Context context, String authority, File file) {
		// Only the file's name is used, so any file maps to a same-named file in filesDir/shared.
		// The real FileProvider maps the full path through the roots in its XML metadata and
		// throws IllegalArgumentException for a file outside them.
		return new Uri.Builder().scheme("content").authority(authority).appendPath(file.getName()).build();
	}

	private File fileOf(Uri uri) {
		return new File(new File(getContext().getFilesDir(), "shared"), uri.getLastPathSegment());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The mode is ignored and the file always opens read-only, while the real FileProvider
		// opens it in the requested mode.
		return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file = fileOf(uri);
		if (projection == null) projection = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
		java.util.ArrayList<String> cols = new java.util.ArrayList<>();
		java.util.ArrayList<Object> values = new java.util.ArrayList<>();
		for (String col : projection) {
			if (OpenableColumns.DISPLAY_NAME.equals(col)) {
				cols.add(col);
				values.add(file.getName());
			} else if (OpenableColumns.SIZE.equals(col)) {
				cols.add(col);
				values.add(file.length());
			}
		}
		MatrixCursor cursor = new MatrixCursor(cols.toArray(new String[0]), 1);
		cursor.addRow(values.toArray());
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String name = fileOf(uri).getName();
		int dot = name.lastIndexOf('.');
		String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
		return type != null ? type : "application/octet-stream";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external deletes");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external updates");
	}
}
