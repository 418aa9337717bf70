/*
 * Android Service that hosts a B4A module and downloads files in the background with httpjob
 * objects, keyed by URL in a static map. _startsaving creates one job for each new URL and
 * attaches a _jobsavingtag that holds the caller's _savingdata. For the first job it puts the
 * service in the foreground with a notification, enables a one-second timer and takes a partial
 * wake lock. Each tick reports progress to the target's EventName_Progress sub. _jobdone removes
 * the finished job, ends the foreground state, timer and lock once the map is empty, and delivers
 * EventName_Complete.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.randomaccessfile.CountingStreams;

public class dmjcqlhkf17 extends Service {
	/**
	 * Set in onCreate and cleared in onDestroy; _endtimersaving and _startsavingfiletm reach the
	 * ServiceHelper through it, so they need a live instance.
	 */
	static dmjcqlhkf17 mostCurrent;
	/**
	 * Static, so it is created by the first onCreate only and reused by later instances of the
	 * service.
	 */
	public static BA processBA;
	private anywheresoftware.b4a.objects.ServiceHelper _service;

	public static Class<?> getObject() {
		return dmjcqlhkf17.class;
	}

	/**
	 * Describes one request: the URL to fetch, plus the Target object and EventName prefix that
	 * receive the _Progress and _Complete calls.
	 */
	public static class _savingdata {
		public boolean IsInitialized;
		public String url;
		public Object Target;
		public String EventName;
		public void Initialize() {
			IsInitialized = true;
			url = "";
			Target = new Object();
			EventName = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
/**
 * Keyed by URL in _startsaving and removed by the job's name in _jobdone; when it becomes empty,
 * the foreground state ends.
 */
public static anywheresoftware.b4a.objects.collections.Map _jobsavingfiles;
public static anywheresoftware.b4a.objects.Timer _timersaving1;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _pwakeup;
	 /**
     * This object can store the state of a job. It is stored in the _tag field when starting a job.
     */
    public static class _jobsavingtag {
		public boolean IsInitialized;
		public _savingdata Data;
		public CountingStreams.CountingOutput CountingStream;
		/**
		 * Starts at 0 and is passed as the second argument of every _Progress call, next to the
		 * stream's count.
		 */
		public long Total;
		public void Initialize() {
			IsInitialized = true;
			Data = new _savingdata();
			CountingStream = new CountingStreams.CountingOutput();
			Total = 0L;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	/**
	 * Forwards every broadcast to this service and stores the original intent under
	 * "b4a_internal_intent" so the start handling can unwrap it.
	 */
	public static class VectorServiceReceiver extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			anywheresoftware.b4a.BA.LogInfo("** Receiver (dmjcqlhkf17) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, dmjcqlhkf17.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, anywheresoftware.b4a.BA.class);
		}

	}
	
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The process-wide setup runs once. A failure to invoke main.initializeProcessGlobals
        // aborts creation as a RuntimeException, and loadHtSubs indexes this class's subs so that
        // the htSubs lookups in handleStart work.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "zalrolin.vectorise.image.png.jpg.to.vector", "zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                Class<?> pc = Class.forName(BA.applicationContext.getPackageName() + ".main");
                pc.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
	        anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise the
        // runnable queued in onStartCommand raises it later.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            anywheresoftware.b4a.BA.LogInfo("*** Service (dmjcqlhkf17) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		
	@Override
	public void onStart(android.content.Intent intent, int i) {
		// Delegates with zero flags and a zero startId.
		onStartCommand(intent, 0, 0);
	}
    @Override
   	public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// When the start cannot run now, the queued runnable raises service_create and then
		// service_start, and removes the wait afterwards.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
		public void run() {
			handleStart(intent);
		}})) {
            ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (dmjcqlhkf17) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means the system does not recreate the service by itself after killing
		// it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	anywheresoftware.b4a.BA.LogInfo("** Service (dmjcqlhkf17) Start **");
    	// Nothing happens if the module has no service_start sub; a sub that takes a parameter
    	// receives the wrapped starting intent.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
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
        anywheresoftware.b4a.BA.LogInfo("** Service (dmjcqlhkf17) Destroy **");
	    // Raised before processBA.service and mostCurrent are cleared, so the sub can still reach
	    // the service.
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
public zalrolin.vectorise.image.png.jpg.to.vector.main _main = null;
public zalrolin.vectorise.image.png.jpg.to.vector.secondarymodule _secondary = null;
public zalrolin.vectorise.image.png.jpg.to.vector.ImageTraceService _imagetraceservice = null;
public zalrolin.vectorise.image.png.jpg.to.vector.helpermodule _helpermodule = null;
public zalrolin.vectorise.image.png.jpg.to.vector.quinarymodule _quinarymodule = null;
public zalrolin.vectorise.image.png.jpg.to.vector.starter _starter = null;
public zalrolin.vectorise.image.png.jpg.to.vector.httputils2service _httputils2service = null;
public static String  _service_create() throws Exception{
// The map and the timer are created in _process_globals, so they must exist before this runs. The
// tick name "timersaving1" routes to _timersaving1_tick every 1000 ms.
_jobsavingfiles.Initialize();
_timersaving1.Initialize(processBA,"timersaving1",1000);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
return "";
}
/**
 * Acts only on an id that is in the map. If the job's counting stream is initialized, it is
 * closed; otherwise the stored URL is blanked.
 */
public static String  _cancelsaving(String _id) throws Exception{
zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17._jobsavingtag _tag = null;
if (_jobsavingfiles.ContainsKey(_id)) { 
_tag = (zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17._jobsavingtag)(((zalrolin.vectorise.image.png.jpg.to.vector.httpjob)(_jobsavingfiles.Get(_id)))._tag);
if (_tag.CountingStream.IsInitialized()) { 
_tag.CountingStream.Close();
 }else {
_tag.Data.url = "";
 };
 };
return "";
}
public static String  _endtimersaving() throws Exception{
// Id 1 matches the notification id passed to StartForeground in _startsavingfiletm.
mostCurrent._service.StopForeground(1);
_timersaving1.setEnabled(false);
_pwakeup.ReleasePartialLock();
return "";
}
/**
 * The job is removed first so the size check sees only the remaining jobs. For example, with two
 * jobs the first finish leaves one and the timer keeps running; the second leaves zero and ends
 * the foreground state. Success sends a last _Progress before _Complete, while failure sends only
 * _Complete, and both are delayed calls.
 */
public static String  _jobdone(zalrolin.vectorise.image.png.jpg.to.vector.httpjob _job) throws Exception{
zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17._jobsavingtag _tag = null;
_jobsavingfiles.Remove(_job._jobname);
_tag = (zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17._jobsavingtag)(_job._tag);
if (_jobsavingfiles.getSize()==0) { 
_endtimersaving();};
if (_job._success) { 
Common.CallSubDelayed3(processBA,_tag.Data.Target,_tag.Data.EventName+"_Progress",_tag.CountingStream.getCount(),_tag.Total);
Common.CallSubDelayed2(processBA,_tag.Data.Target,_tag.Data.EventName+"_Complete",_job);
 }else {
Common.CallSubDelayed2(processBA,_tag.Data.Target,_tag.Data.EventName+"_Complete",_job);
 };
return "";
}
public static String  _process_globals() throws Exception{
_jobsavingfiles = new anywheresoftware.b4a.objects.collections.Map();
_timersaving1 = new anywheresoftware.b4a.objects.Timer();
_pwakeup = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
return "";
}
public static String  _timersaving1_tick() throws Exception{
anywheresoftware.b4a.BA.IterableList jobs;
int index;
int jobCount;
zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17._jobsavingtag _tag = null;
// Jobs whose counting stream is not initialized are skipped. Progress is delivered directly with
// CallSubNew3 rather than delayed.
jobs = _jobsavingfiles.Values();
index = 0;
jobCount = jobs.getSize();
while (index < jobCount) {
zalrolin.vectorise.image.png.jpg.to.vector.httpjob _job = (zalrolin.vectorise.image.png.jpg.to.vector.httpjob)(jobs.Get(index));
_tag = (zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17._jobsavingtag)(_job._tag);
if (_tag.CountingStream.IsInitialized()) { 
Common.CallSubNew3(processBA,_tag.Data.Target,_tag.Data.EventName+"_Progress",_tag.CountingStream.getCount(),_tag.Total);
 }
index++;
}
;
return "";
}
public static String  _startsaving(zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17._savingdata _data) throws Exception{
zalrolin.vectorise.image.png.jpg.to.vector.httpjob _job = null;
zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17._jobsavingtag _tag = null;
// A URL that already has a pending job is ignored, so duplicate requests do not start a second
// download.
if (!_jobsavingfiles.ContainsKey(_data.url)) { 
_job = new zalrolin.vectorise.image.png.jpg.to.vector.httpjob();
_job._initialize(processBA,_data.url,dmjcqlhkf17.getObject());
_tag = new zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17._jobsavingtag();
_tag.Initialize();
_tag.Data = _data;
_job._tag = _tag;
_jobsavingfiles.Put(_data.url,_job);
_job._download(_data.url);
// 3600000 ms is a one-hour timeout, applied after _download has set up the request.
_job._getrequest().setTimeout(3600000);
// Only the first concurrent job enters the foreground; later jobs rely on the timer that is
// already running.
if (_timersaving1.getEnabled()==false) { 
_startsavingfiletm(_data.Target);
 };
 };
return "";
}
public static String  _startsavingfiletm(Object _target) throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _nw = null;
_nw = new anywheresoftware.b4a.objects.NotificationWrapper();
_nw.Initialize();
_nw.setIcon("icon");
_nw.setVibrate(false);
_nw.setSound(false);
_nw.setLight(false);
// The caller's target is used as the notification's target, and the notification reads "Saving
// file...".
_nw.SetInfoNew(processBA,BA.ObjectToCharSequence("Saving file..."),BA.ObjectToCharSequence(""),_target);
mostCurrent._service.StartForeground(1,(android.app.Notification)(_nw.getObject()));
_timersaving1.setEnabled(true);
// Keeps the CPU running while the screen is off until _endtimersaving releases the lock.
_pwakeup.PartialLock(processBA);
return "";
}
}
