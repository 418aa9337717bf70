/*
 * Guards leaving with the Back key. _initialize stores the message and resets the press time.
 * _onbackpressed runs on each press and either shows the message or finishes the current activity.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import android.os.SystemClock;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/** Class: a first Back press shows a message; a second one within 2 s finishes the activity. */
public class backexithelper {
private BA ba;
public String _message = "";
// Uptime of the last press that showed the message; 0 = none yet.
public long _lastpress = 0L;
public String  _initialize(anywheresoftware.b4a.BA _ba,String _msg) throws Exception{
ba = _ba;
_message = _msg;
_lastpress = 0L;
return "";
}
public String  _onbackpressed() throws Exception{
long _now = SystemClock.uptimeMillis();
// For example, a press at 10000 ms shows the message and a press at 11500 finishes. A press at
// 12500 would instead show the message again and start a new 2 s window.
if (_lastpress != 0 && _now - _lastpress < 2000) {
// The BA given may be the process BA (no activity): the current activity comes from its shared part.
ba.sharedProcessBA.activityBA.get().activity.finish();
} else {
_lastpress = _now;
Common.ToastMessageShow(BA.ObjectToCharSequence(_message), false);
}
return "";
}
}
