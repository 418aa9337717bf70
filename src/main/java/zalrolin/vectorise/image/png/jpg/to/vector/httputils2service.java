/*
 * Executes httpjob requests. _submitjob starts a new thread per job, and _runjob creates a temp
 * file, runs the request on the shared _hc client, copies the body into the file and records
 * success or the error on the job. It then posts JobDone back to the main thread. _process_globals
 * must run first so that _hc exists. _iscancelled is used both here and by httpjob's multipart
 * body writer.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Runs httpjob requests on their own threads, saves each answer to a temp file and raises JobDone. */
public class httputils2service {
public static OkHttpClientWrapper _hc = null;
public static String  _process_globals() throws Exception{
_hc = new OkHttpClientWrapper();
return "";
}
/** A saving or reading job whose url the app cleared before the transfer opened is cancelled. */
public static boolean  _iscancelled(httpjob _job) {
// An empty url in the tag's data is the cancel signal. It is checked before the request, again for
// saving jobs after the response arrives, and before each multipart file.
if (_job._tag instanceof dmjcqlhkf17._jobsavingtag) return ((dmjcqlhkf17._jobsavingtag) _job._tag).Data.url.equals("");
if (_job._tag instanceof ImageTraceService._readingjobdata) return ((ImageTraceService._readingjobdata) _job._tag).Data.urlread.equals("");
return false;
}
public static String  _submitjob(final httpjob _job) {
new Thread(new Runnable() {
public void run() {
_runjob(_job);
}
}).start();
return "";
}
private static void  _runjob(final httpjob _job) {
java.io.File temp = null;
OkHttpClientWrapper.OkHttpResponse response = null;
try {
// The temp file is created before any network work, so _tempfile is set even when a job is
// cancelled at once. On failure, the file is deleted in the catch block.
temp = java.io.File.createTempFile("httpjob", null, BA.applicationContext.getCacheDir());
_job._tempfile = temp.getAbsolutePath();
if (_iscancelled(_job)) throw new Exception("Cancelled");
response = _hc.Execute(_job._req);
int code = response.getStatusCode();
// Any status outside 200..299, for example 404, fails the job with the code and the server's
// message.
if (code < 200 || code > 299) throw new Exception("Status code " + code + ": " + response.getStatusMessage());
// Saving jobs write through the tag's counting stream, which the app reads for progress and closes
// to cancel.
dmjcqlhkf17._jobsavingtag tag = _job._tag instanceof dmjcqlhkf17._jobsavingtag ? (dmjcqlhkf17._jobsavingtag) _job._tag : null;
OutputStream out;
if (tag != null) {
// getContentLength is -1 when the server sends no length, and after the copy it is replaced by the
// counted bytes.
tag.Total = response.getContentLength();
if (_iscancelled(_job)) throw new Exception("Cancelled");
// The counting stream wraps the file, so the bytes written are counted as they arrive.
tag.CountingStream.Initialize(new FileOutputStream(temp));
out = tag.CountingStream.getObject();
} else {
out = new FileOutputStream(temp);
}
try (InputStream in = response.getInputStream()) {
byte[] buf = new byte[8192];
for (int r; (r = in.read(buf)) != -1; ) out.write(buf, 0, r);
} finally {
// The output is closed even when reading fails.
out.close();
}
if (tag != null && tag.Total < 0) tag.Total = tag.CountingStream.getCount();
_job._success = true;
} catch (Throwable e) {
// Catches Throwable, so any failure, even an Error, still ends in JobDone with _success false.
_job._success = false;
_job._errormessage = e.getMessage() == null ? e.toString() : e.getMessage();
if (temp != null) temp.delete();
} finally {
if (response != null) response.Release();
}
// Posted whether the job succeeded or not, so the target gets one JobDone per job, on the main
// thread.
BA.handler.post(new Runnable() {
public void run() {
BA.callSubDelayed(_job, _job._target, "JobDone", _job);
}
});
}
}
