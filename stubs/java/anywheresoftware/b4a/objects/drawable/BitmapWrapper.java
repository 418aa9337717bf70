// Stand-in for the B4A runtime's BitmapWrapper (anywheresoftware.b4a.objects.drawable, not served by any registry): an android Bitmap.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Unlike the real BitmapWrapper, this one only holds a Bitmap: it cannot load a file or report its
 * size.
 */
public class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
}
