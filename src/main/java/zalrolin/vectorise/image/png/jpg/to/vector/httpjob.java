/*
 * Describes one HTTP request and, later, its outcome. _initialize names the job and its target,
 * and _download or _postmultipart build _req and hand the job to httputils2service through the
 * main thread. That service fills _success, _errormessage and _tempfile before JobDone reaches the
 * target. _getstring and _getinputstream read the saved body, and _release deletes it. _tag is
 * read by httputils2service to decide cancellation.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.CountingStreams;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** One HTTP request: built here, run by httputils2service, which raises JobDone(job) on _target. */
public class httpjob {
public BA ba;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _tag = null;
public Object _target = null;
/**
 * Reinitialised for every file part, so it counts only the part currently being sent.
 */
public CountingStreams.CountingInput _cin = null;
public OkHttpClientWrapper.OkHttpRequest _req = null;
/** The saved response body, set by httputils2service. */
public String _tempfile = "";
/** A file part of a multipart post. */
public static class _multipartfiledata{
public boolean IsInitialized;
public String KeyName;
public String Dir;
public String FileName;
public String ContentType;
public void Initialize() {
IsInitialized = true;
KeyName = "";
Dir = "";
FileName = "";
ContentType = "";
}
@Override
 public String toString() {
         return BA.TypeToString(this, false);}
}
public String  _initialize(BA _ba,String _name,Object _target) throws Exception{
ba = _ba;
_jobname = _name;
this._target = _target;
// _postmultipart reuses this stream for every file, so it has to exist before a post.
_cin = new CountingStreams.CountingInput();
return "";
}
public String  _download(String _link) throws Exception{
_req = new OkHttpClientWrapper.OkHttpRequest();
_req.InitializeGet(_link);
_submit();
return "";
}
public String  _postmultipart(String _link,Map _namevalues,List _files) throws Exception{
// The boundary includes the nano time in hex, so bodies built by different calls use different
// markers.
final String boundary = "---------------------------" + Long.toHexString(System.nanoTime());
final ByteArrayOutputStream head = new ByteArrayOutputStream();
if (_namevalues != null && _namevalues.IsInitialized()) {
for (java.util.Map.Entry<Object, Object> kv : _namevalues.getObject().entrySet()) {
// Each field is a boundary line, a disposition header with the key, an empty line, the value and a
// CRLF.
head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv.getKey() + "\"\r\n\r\n" + kv.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
}
}
// Each file part: its header, then the file itself (streamed through _cin), then a line end.
final int n = _files == null || !_files.IsInitialized() ? 0 : _files.getSize();
final byte[][] partHeads = new byte[n][];
final java.io.File[] partFiles = new java.io.File[n];
// length has to equal the bytes writeTo sends, because it is passed to InitializePost as the
// content length.
long length = head.size();
for (int i = 0; i < n; i++) {
_multipartfiledata fd = (_multipartfiledata) _files.Get(i);
String type = fd.ContentType == null || fd.ContentType.length() == 0 ? "application/octet-stream" : fd.ContentType;
partHeads[i] = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fd.KeyName + "\"; filename=\"" + fd.FileName
		+ "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
partFiles[i] = new java.io.File(fd.Dir, fd.FileName);
// Adds the header bytes, the file size and the 2-byte CRLF after the file; a 100-byte header with
// a 5000-byte file adds 5102.
length += partHeads[i].length + partFiles[i].length() + 2;
}
// The closing boundary carries two trailing dashes and ends the body.
final byte[] tail = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
length += tail.length;
_req = new OkHttpClientWrapper.OkHttpRequest();
// The body is written only when the client sends it, so the files are read at send time and must
// still exist then.
_req.InitializePost(_link, length, new OkHttpClientWrapper.BodyWriter() {
public void writeTo(OutputStream out) throws IOException {
head.writeTo(out);
for (int i = 0; i < n; i++) {
out.write(partHeads[i]);
// Checked before each file, so a cancelled job stops at the next file part.
if (httputils2service._iscancelled(httpjob.this)) throw new IOException("Cancelled");
_cin.Initialize(new FileInputStream(partFiles[i]));
try {
InputStream in = _cin.getObject();
byte[] buf = new byte[8192];
for (int r; (r = in.read(buf)) != -1; ) out.write(buf, 0, r);
} finally {
// In finally, so the file stream is closed even when the copy throws.
_cin.Close();
}
out.write("\r\n".getBytes(StandardCharsets.UTF_8));
}
out.write(tail);
}
});
// The same boundary goes into the header, so the server can split the parts.
_req.SetHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
_submit();
return "";
}
/** The job is handed over once the caller's current main-thread work (timeout, headers) is done. */
private void _submit() {
// Because of this post, _getrequest returns a request the caller can still change until the
// current main-thread work ends.
BA.handler.post(new Runnable() {
public void run() {
httputils2service._submitjob(httpjob.this);
}
});
}
public OkHttpClientWrapper.OkHttpRequest  _getrequest() throws Exception{
return _req;
}
public String  _getstring() throws Exception{
// Reads the whole file into memory and always decodes it as UTF-8.
return new String(Files.readAllBytes(new java.io.File(_tempfile).toPath()), StandardCharsets.UTF_8);
}
public File.InputStreamWrapper  _getinputstream() throws Exception{
// The stream stays open until the caller closes it.
return (File.InputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(), new FileInputStream(_tempfile));
}
public String  _release() throws Exception{
// An empty _tempfile means no file was ever created for this job.
if (_tempfile.length() > 0) new java.io.File(_tempfile).delete();
return "";
}
}
