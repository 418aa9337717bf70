// Stand-in for the B4A runtime (anywheresoftware.b4a.objects, not served by any registry): a wrapper of any View.
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
}
