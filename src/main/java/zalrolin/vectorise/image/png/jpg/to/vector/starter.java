/*
 * _process_globals creates the process BA, with no activity, and one fileprovider initialised with
 * it. The shared folder therefore exists before any share request.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import anywheresoftware.b4a.BA;

/** Process-wide objects: the file provider of the shared folder. */
public class starter {
public static BA processBA;
public static fileprovider _fileprovider = null;
public static String  _process_globals() throws Exception{
processBA = new BA(BA.applicationContext, null, null, "zalrolin.vectorise.image.png.jpg.to.vector", "zalrolin.vectorise.image.png.jpg.to.vector.starter");
_fileprovider = new fileprovider();
_fileprovider._initialize(processBA);
return "";
}
}
