/*
 * Holds only the process-globals hook, which returns an empty string and keeps no state.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

/** Code module with no subs of its own in the app. */
public class quinarymodule {
public static String  _process_globals() throws Exception{
return "";
}
}
