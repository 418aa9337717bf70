/*
 * Turns file names in one shared folder into content Uris. _initialize creates the folder and
 * records its path. _geturifile maps a name to a Uri under the authority package name plus
 * .provider, and _seturiasfiledata puts that Uri on an intent with read permission. _initialize
 * must run first, because the other two build their paths from _shareddirectory.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

/** Shares files of the app's own folder with other apps through content Uris of the app's FileProvider. */
public class fileprovider {
public BA ba;
public String _shareddirectory = "";
public String  _initialize(BA _ba) throws Exception{
ba = _ba;
// The same folder androidx.core.content.FileProvider serves: filesDir/shared.
java.io.File dir = new java.io.File(BA.applicationContext.getFilesDir(), "shared");
// Creates the folder if it is missing, so files can be written into it before they are shared.
dir.mkdirs();
_shareddirectory = dir.getAbsolutePath();
return "";
}
public Object  _geturifile(String _filename) throws Exception{
return FileProvider.getUriForFile(BA.applicationContext, BA.applicationContext.getPackageName() + ".provider",
		new java.io.File(_shareddirectory, _filename));
}
public String  _seturiasfiledata(IntentWrapper _intent,String _filename) throws Exception{
Intent i = _intent.getObject();
// The intent's existing type is passed back in, because setDataAndType replaces both data and
// type, and setData alone would clear the type.
i.setDataAndType((Uri) _geturifile(_filename), i.getType());
// Lets the receiving app read this Uri without holding a storage permission itself.
i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
return "";
}
}
