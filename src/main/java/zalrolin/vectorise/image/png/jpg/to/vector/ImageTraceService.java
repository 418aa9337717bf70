/*
 * Runs as an Android service that uploads image files as multipart form posts and reports progress
 * back to whichever object asked for the upload. startreadingonline builds one job per URL, keeps
 * its options and file size in the job's tag, and posts the form. For the first active job it also
 * goes foreground, starts a once-per-second timer and takes a partial wake lock. Each timer tick
 * reports bytes sent per job, and jobdone removes the finished job, undoes the foreground, timer
 * and lock when no jobs remain, then raises Progress and Complete on the caller's target. The
 * static map, timer and wake state are process globals created in process_globals and initialized
 * in service_create, so both must run before any upload starts.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class ImageTraceService extends  Service{
	/**
	 * Turns any broadcast into a start of this service, carrying the original intent as the
	 * "b4a_internal_intent" extra so the start path can see what woke it.
	 */
	public static class ImageTraceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (fsfchxkpi811) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, ImageTraceService.class);
			// A null broadcast intent still starts the service, just without the extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}
	}
	/**
	 * Set in onCreate and cleared in onDestroy; listeningreading and endtimerlistening go through
	 * mostCurrent._service, so they need a live service instance.
	 */
	static ImageTraceService mostCurrent;
	/**
	 * Shared by every instance in the process; it is built once, and later service creations reuse
	 * it because of the null check in onCreate.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return ImageTraceService.class;
	}
    @Override
	public void onCreate() {
        super.onCreate();
		mostCurrent = this;
        // One-time process setup: builds the BA, runs main.initializeProcessGlobals by reflection,
        // then loads the subs table that handleStart reads from htSubs.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "zalrolin.vectorise.image.png.jpg.to.vector", "zalrolin.vectorise.image.png.jpg.to.vector.fsfchxkpi811");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);		    }
            try {
                // Any reflection failure is rethrown unchecked, so onCreate stops here instead of
                // continuing without process globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "zalrolin.vectorise.image.png.jpg.to.vector.fsfchxkpi811", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when startFromServiceCreate returns true; otherwise
        // the deferred runnable in onStartCommand raises it just before handling the start.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (fsfchxkpi811) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
        @Override
	public void onStart(android.content.Intent intent, int startId) {
		// Delegates to onStartCommand with flags and startId of zero.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	
    	// If the helper declines to run handleStart now, a wait-for-layout runnable is queued that
    	// raises service_create, handles the start, then removes itself; the hook and the return
    	// below run in both cases.
    	if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			
        	anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
    		public void run() {
        		processBA.setActivityPaused(false);
                BA.LogInfo("** Service (fsfchxkpi811) Create **");
                processBA.raiseEvent(null, "service_create");
                handleStart(intent);
                anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
            }
        });
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// With START_NOT_STICKY, Android does not restart the service after killing it unless
		// start intents are still pending.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Raises service_start only if a matching sub was loaded; a sub with parameters gets the
     * intent wrapped by handleStartIntent, one without gets no arguments, and with no sub nothing
     * is raised.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (fsfchxkpi811) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (fsfchxkpi811) Destroy **");
		// service_destroy is raised before service and mostCurrent are cleared, so its handler can
		// still reach both.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Maps upload URL to its httpjob; because the URL is the key, starting a second upload to a URL
 * that is still running does nothing.
 */
public static anywheresoftware.b4a.objects.collections.Map _jobsreading = null;
/**
 * Its enabled state also serves as the "already listening" flag checked in startreadingonline.
 */
public static anywheresoftware.b4a.objects.Timer _timerreading1 = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _pwake = null;
public zalrolin.vectorise.image.png.jpg.to.vector.main _main = null;
public zalrolin.vectorise.image.png.jpg.to.vector.secondarymodule _secondarymodule = null;
public zalrolin.vectorise.image.png.jpg.to.vector.helpermodule _helpermodule = null;
public zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17 _vectorsavingservice = null;
public zalrolin.vectorise.image.png.jpg.to.vector.quinarymodule _quinarymodule = null;
public zalrolin.vectorise.image.png.jpg.to.vector.starter _starter = null;
public zalrolin.vectorise.image.png.jpg.to.vector.httputils2service _httputils2service = null;
/**
 * Unknown URLs are ignored. A started upload has its stream closed; otherwise urlread is blanked
 * on the caller's own _reading_data object, since the job tag holds that same reference. The map
 * entry is left in place and removed only in jobdone.
 */
public static String  _cancelreading(String _url) throws Exception{
if (_jobsreading.ContainsKey(_url)) { 
zalrolin.vectorise.image.png.jpg.to.vector.httpjob _j = (zalrolin.vectorise.image.png.jpg.to.vector.httpjob)(_jobsreading.Get(_url));
_readingjobdata _r = (_readingjobdata)(_j._tag);
if (_j._cin.IsInitialized()) { 
_j._cin.Close();
 }else {
// Upload not started yet: clearing the url marks the job as cancelled
_r.Data.urlread = "";
 };
 };
return "";
}
public static String  _endtimerlistening() throws Exception{
// Undoes the three steps of listeningreading: leaves the foreground, stops the ticks and releases
// the wake lock.
mostCurrent._service.StopForeground(1);
_timerreading1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pwake.ReleasePartialLock();
return "";
}
public static String  _jobdone(zalrolin.vectorise.image.png.jpg.to.vector.httpjob _j) throws Exception{
zalrolin.vectorise.image.png.jpg.to.vector.ImageTraceService._readingjobdata _jr = null;
// Removal comes before the size check, so the last job to finish is the one that triggers
// teardown; with two running, the first completion leaves size 1 and the timer keeps going.
_jobsreading.Remove(_j._jobname);
_jr = (zalrolin.vectorise.image.png.jpg.to.vector.ImageTraceService._readingjobdata)(_j._tag);
if (_jobsreading.getSize()==0) { 
_endtimerlistening();};
// On success a last Progress with the final count is queued before Complete, e.g. Progress(5000,
// 5000) for a 5000-byte file; a failed job gets only Complete. Both are delayed calls, so they run
// after this sub returns.
if (_j._success) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,_jr.Data.Target,_jr.Data.EventName+"_Progress",_j._cin.getCount(),_jr.Total);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_jr.Data.Target,_jr.Data.EventName+"_Complete",_j);
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_jr.Data.Target,_jr.Data.EventName+"_Complete",_j);
 };
return "";
}
/**
 * Shows a silent "Reading file..." notification tied to the target, makes the service foreground
 * with id 1, then starts the timer and a partial wake lock so the CPU keeps running with the
 * screen off.
 */
public static String  _listeningreading(Object _target) throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _noti = null;
_noti = new anywheresoftware.b4a.objects.NotificationWrapper();
_noti.Initialize();
_noti.setIcon("icon");
_noti.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_noti.setSound(anywheresoftware.b4a.keywords.Common.False);
_noti.setLight(anywheresoftware.b4a.keywords.Common.False);
_noti.SetInfoNew(processBA, BA.ObjectToCharSequence("Reading file..."), BA.ObjectToCharSequence(""), _target);
mostCurrent._service.StartForeground(1,(Notification)(_noti.getObject()));
_timerreading1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pwake.PartialLock(processBA);
return "";
}
/**
 * Only creates the objects; the map and timer still need Initialize, which service_create
 * performs.
 */
public static String  _process_globals() throws Exception{
_jobsreading = new anywheresoftware.b4a.objects.collections.Map();
_timerreading1 = new anywheresoftware.b4a.objects.Timer();
_pwake = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
return "";
}
/**
 * Returns n random letters, e.g. n = 3 gives something like "qxa"; n of zero or less gives an
 * empty string.
 */
public static String  _random_chu(int _n) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _r = null;
int _i = 0;
_r = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_r.Initialize();
for (_i = 1; _i <= _n; _i++) {
// random lowercase letter a-z
_r.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Rnd(97,123))));
 }
return _r.ToString();
}
public static String  _service_create() throws Exception{
_jobsreading.Initialize();
// The event name "timerreading1" routes ticks to _timerreading1_tick, once every 1000 ms.
_timerreading1.Initialize(processBA,"timerreading1",1000);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _startreadingonline(zalrolin.vectorise.image.png.jpg.to.vector.ImageTraceService._reading_data _data) throws Exception{
zalrolin.vectorise.image.png.jpg.to.vector.httpjob _j = null;
zalrolin.vectorise.image.png.jpg.to.vector.ImageTraceService._readingjobdata _r = null;
zalrolin.vectorise.image.png.jpg.to.vector.httpjob._multipartfiledata _mfile = null;
// The job is put in the map before the post and before listening starts, so the first tick already
// sees it.
if (!_jobsreading.ContainsKey(_data.urlread)) { 
_j = new zalrolin.vectorise.image.png.jpg.to.vector.httpjob();
_j._initialize(processBA,_data.urlread,getObject());
_r = new zalrolin.vectorise.image.png.jpg.to.vector.ImageTraceService._readingjobdata();
_r.Initialize();
// The file size is read up front and becomes the denominator for every Progress event of this job.
_r.Total = anywheresoftware.b4a.keywords.Common.File.Size(_data.directory,_data.filenameval);
_r.Data = _data;
_j._tag = _r;
_jobsreading.Put(_data.urlread,_j);
_mfile = new zalrolin.vectorise.image.png.jpg.to.vector.httpjob._multipartfiledata();
_mfile.Initialize();
_mfile.KeyName = "userfile";
_mfile.Dir = _data.directory;
_mfile.FileName = _data.filenameval;
// The form fields sent depend on the despeckle and white background options
if (_data.despeckle.equals("1") && _data.whitebackground.equals("1")) {
_j._postmultipart(_data.urlread,anywheresoftware.b4a.keywords.Common.createMap(new Object[] {"userfile_url","","requiredfile_userfile","1","outFormat",_data.outputformat,"submit","Start","smooth",_data.smoother,"colorCount",_data.numbercolor,"despeckle",_data.despeckle,"user_screen_width","980","ignoreWhiteBackground",_data.whitebackground}),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {_mfile}));};
if (_data.despeckle.equals("1") && _data.whitebackground.equals("0")) {
_j._postmultipart(_data.urlread,anywheresoftware.b4a.keywords.Common.createMap(new Object[] {"userfile_url","","requiredfile_userfile","1","outFormat",_data.outputformat,"submit","Start","smooth",_data.smoother,"colorCount",_data.numbercolor,"despeckle",_data.despeckle,"user_screen_width","980"}),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {_mfile}));};
if (_data.despeckle.equals("0") && _data.whitebackground.equals("0")) {
_j._postmultipart(_data.urlread,anywheresoftware.b4a.keywords.Common.createMap(new Object[] {"userfile_url","","requiredfile_userfile","1","outFormat",_data.outputformat,"submit","Start","smooth",_data.smoother,"colorCount",_data.numbercolor,"user_screen_width","980"}),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {_mfile}));};
if (_data.despeckle.equals("0") && _data.whitebackground.equals("1")) {
_j._postmultipart(_data.urlread,anywheresoftware.b4a.keywords.Common.createMap(new Object[] {"userfile_url","","requiredfile_userfile","1","outFormat",_data.outputformat,"submit","Start","smooth",_data.smoother,"colorCount",_data.numbercolor,"user_screen_width","980","ignoreWhiteBackground",_data.whitebackground}),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {_mfile}));};
_j._getrequest().setTimeout(10000000);
_j._getrequest().SetHeader("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3");
_j._getrequest().SetHeader("Accept-Encoding"," gzip, deflate, br");
_j._getrequest().SetHeader("Accept-Language","en,vi-VN;q=0.9,vi;q=0.8,fr-FR;q=0.7,fr;q=0.6,en-US;q=0.5");
_j._getrequest().SetHeader("Cache-Control","max-age=0");
_j._getrequest().SetHeader("Connection","keep-alive");
_j._getrequest().SetHeader("Cookie","_ga=GA1.2.CLIENT_ID_PLACEHOLDER; _gid=GA1.2.SESSION_ID_PLACEHOLDER; _gat_gtag_UA_PROPERTY_ID_PLACEHOLDER=1");
_j._getrequest().SetHeader("Host","www.autotracer.org");
_j._getrequest().SetHeader("Origin","https://www.autotracer.org");
_j._getrequest().SetHeader("Sec-Fetch-Mode","navigate");
_j._getrequest().SetHeader("Sec-Fetch-Site","same-origin");
_j._getrequest().SetHeader("Sec-Fetch-User","?1");
_j._getrequest().SetHeader("Upgrade-Insecure-Requests","1");
_j._getrequest().SetHeader("Referer","https://www.autotracer.org/");
_j._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.87 Safari/537.36");
// Only a job that finds the timer off sets up the notification, so later concurrent uploads share
// the one made with the first job's target.
if (_timerreading1.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
_listeningreading(_data.Target);};
 };
return "";
}
public static String  _timerreading1_tick() throws Exception{
anywheresoftware.b4a.BA.IterableList jobs;
int index;
int jobCount;
zalrolin.vectorise.image.png.jpg.to.vector.httpjob _j = null;
zalrolin.vectorise.image.png.jpg.to.vector.ImageTraceService._readingjobdata _jr = null;
// Report upload progress of every running job
jobs = _jobsreading.Values();
index = 0;
jobCount = jobs.getSize();
for (;index < jobCount;index++){
_j = (zalrolin.vectorise.image.png.jpg.to.vector.httpjob)(jobs.Get(index));
_jr = (zalrolin.vectorise.image.png.jpg.to.vector.ImageTraceService._readingjobdata)(_j._tag);
if (_j._cin.IsInitialized()) { 
// Unlike jobdone, progress is delivered with CallSubNew3 during the tick itself rather than
// delayed.
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_jr.Data.Target,_jr.Data.EventName+"_Progress",_j._cin.getCount(),_jr.Total);
 };
 }
;
return "";
}
/**
 * Per-job state kept in the httpjob tag: the caller's options and the byte total for progress.
 */
public static class _readingjobdata{
public boolean IsInitialized;
public _reading_data Data;
public anywheresoftware.b4a.randomaccessfile.CountingStreams.CountingOutput CountingStream;
/**
 * Stays 0 until startreadingonline stores the file size.
 */
public long Total;
/**
 * Data is later replaced by the caller's own object in startreadingonline, so the fresh instance
 * made here is only a default.
 */
public void Initialize() {
IsInitialized = true;
Data = new _reading_data();
CountingStream = new anywheresoftware.b4a.randomaccessfile.CountingStreams.CountingOutput();
Total = 0L;
}
@Override
 public String toString() {
         return BA.TypeToString(this, false);}
}
/**
 * Upload options; despeckle and whitebackground are compared with "0" and "1". Initialize sets
 * every string to empty and Target to a plain Object.
 */
public static class _reading_data{
public boolean IsInitialized;
public String urlread;
public String directory;
public String filenameval;
public Object Target;
public String EventName;
public String task;
public String bear;
public String outputformat;
public String numbercolor;
public String smoother;
public String despeckle;
public String whitebackground;
public void Initialize() {
IsInitialized = true;
urlread = "";
directory = "";
filenameval = "";
Target = new Object();
EventName = "";
task = "";
bear = "";
outputformat = "";
numbercolor = "";
smoother = "";
despeckle = "";
whitebackground = "";
}
@Override
 public String toString() {
         return BA.TypeToString(this, false);}
}
}
