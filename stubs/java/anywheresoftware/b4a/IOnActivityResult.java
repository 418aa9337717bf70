// Stand-in for the B4A runtime (not served by any registry): receives an activity result.
package anywheresoftware.b4a;

import android.content.Intent;

public interface IOnActivityResult {
	void ResultArrived(int resultCode, Intent data);
}
