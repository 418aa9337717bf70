// Stand-in for the B4A runtime's BA (anywheresoftware.b4a, not served by any registry): a module's
// context, its subs found by lower-case name, event dispatch, Wait For and activity results.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public static final Locale cul = Locale.US;
	public static final Handler handler = new Handler(Looper.getMainLooper());
	/** Wait For registrations: event name to {sub, ba, sender filter}. */
	static final HashMap<String, ArrayList<Object[]>> waiting = new HashMap<>();
	/** Calls for services that are starting: service class to the calls to deliver once it started. */
	static final HashMap<Class<?>, ArrayList<Runnable>> pendingStart = new HashMap<>();
	public final Context context;
	public final BALayout vg;
	public Activity activity;
	public Service service;
	public final SharedProcessBA sharedProcessBA;
	public HashMap<String, Method> htSubs;
	public Class<?> module;
	public Exception lastException;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		public boolean isActivityPaused = true;
		/** Events from other threads that came while the activity was paused: raised on resume. */
		final ArrayList<Runnable> pausedMessages = new ArrayList<>();
		final HashMap<Integer, IOnActivityResult> results = new HashMap<>();
		int nextRequest = 1;
	}

	@Retention(RetentionPolicy.RUNTIME) public @interface Version { float value(); }
	@Retention(RetentionPolicy.RUNTIME) public @interface ShortName { String value(); }
	@Retention(RetentionPolicy.RUNTIME) public @interface ActivityObject { }

	public interface IterableList {
		Object Get(int index);
		int getSize();
	}

	/** A sub that waits (Wait For, Sleep): resume runs it from its current state. */
	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
		this.context = context;
		this.vg = vg;
		if (context instanceof Activity) activity = (Activity) context;
		if (context instanceof Service) service = (Service) context;
		if (processBA == null) {
			applicationContext = context.getApplicationContext();
			sharedProcessBA = new SharedProcessBA();
		} else {
			sharedProcessBA = processBA.sharedProcessBA;
			htSubs = processBA.htSubs;
			module = processBA.module;
		}
	}

	public void loadHtSubs(Class<?> cls) {
		module = cls;
		htSubs = new HashMap<>();
		for (Method m : cls.getDeclaredMethods())
			if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
	}

	public boolean subExists(String sub) {
		return htSubs.containsKey(sub.toLowerCase(cul));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** A waiting sub takes the event first; else the module's sub runs, unless the activity is paused. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		String name = event.toLowerCase(cul);
		if (resumeWaiting(name, sender, params)) return null;
		if (sharedProcessBA.isActivityPaused && !allowDuringPause) {
			LogInfo("ignoring event: " + name);
			return null;
		}
		Method m = htSubs.get(name);
		if (m == null) {
			if (throwErrorIfMissingSub) throw new RuntimeException("Sub " + name + " was not found.");
			return null;
		}
		try {
			return m.invoke(null, params == null ? new Object[0] : params);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(() -> raiseEvent(sender, event, params));
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
			final boolean throwErrorIfMissingSub, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				if (sharedProcessBA.isActivityPaused) sharedProcessBA.pausedMessages.add(this);
				else raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
			}
		});
	}

	public static void register(String event, BA ba, ResumableSub rs, Object senderFilter) {
		if (senderFilter instanceof AbsObjectWrapper) senderFilter = ((AbsObjectWrapper<?>) senderFilter).getObject();
		waiting.computeIfAbsent(event.toLowerCase(cul), k -> new ArrayList<>()).add(new Object[] {rs, ba, senderFilter});
	}

	/** Resumes the first sub that waits for this event from this sender (or from any). */
	public static boolean resumeWaiting(String event, Object sender, Object[] params) {
		ArrayList<Object[]> list = waiting.get(event);
		if (list == null) return false;
		for (Object[] w : list) {
			if (w[2] == null || w[2] == sender) {
				list.remove(w);
				resume((ResumableSub) w[0], (BA) w[1], params);
				return true;
			}
		}
		return false;
	}

	public static void resume(ResumableSub rs, BA ba, Object[] params) {
		try {
			rs.resume(ba, params);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Calls sub of a module later on the main thread; a service that is not running is started first. */
	public static void callSubDelayed(final Object sender, Object component, final String sub, final Object... args) {
		final Class<?> cls = component instanceof Class ? (Class<?>) component : component.getClass();
		Runnable call = () -> {
			BA ba = processBAOf(cls);
			if (ba != null) ba.raiseEvent2(sender, true, sub, false, args);
		};
		if (Service.class.isAssignableFrom(cls) && (processBAOf(cls) == null || processBAOf(cls).service == null)) {
			pendingStart.computeIfAbsent(cls, k -> new ArrayList<>()).add(call);
			applicationContext.startService(new Intent(applicationContext, cls));
		} else handler.post(call);
	}

	/** Delivers the calls that waited for this service to start. */
	public static void serviceStarted(Class<?> cls) {
		ArrayList<Runnable> calls = pendingStart.remove(cls);
		if (calls != null) for (Runnable r : calls) handler.post(r);
	}

	public static BA processBAOf(Class<?> cls) {
		try {
			return (BA) cls.getField("processBA").get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs a hook sub (a sub named after the Android callback, e.g. _oncreate) if the module has one. */
	public boolean runHook(String hook, Object target, Object[] args) {
		Method m = htSubs == null ? null : htSubs.get(hook);
		if (m == null) return false;
		try {
			return Boolean.TRUE.equals(m.invoke(null, args == null ? new Object[0] : args));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void setActivityPaused(boolean value) {
		sharedProcessBA.isActivityPaused = value;
		if (!value) {
			for (Runnable r : sharedProcessBA.pausedMessages) handler.post(r);
			sharedProcessBA.pausedMessages.clear();
		}
	}

	public void setLastException(Exception e) {
		lastException = e;
		Log.w("B4A", "Exception caught", e);
	}

	/** The activity in front (the process's activity BA), else this module's own (null for a service). */
	public Activity currentActivity() {
		BA abA = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
		return abA != null && abA.activity != null ? abA.activity : activity;
	}

	public void startActivityForResult(IOnActivityResult listener, Intent intent) {
		int code = sharedProcessBA.nextRequest++;
		sharedProcessBA.results.put(code, listener);
		currentActivity().startActivityForResult(intent, code);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		IOnActivityResult listener = sharedProcessBA.results.remove(requestCode);
		if (listener != null) listener.ResultArrived(resultCode, data);
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
	}

	public static boolean ObjectToBoolean(Object o) {
		return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
	}

	public static String NumberToString(double value) {
		return value == Math.rint(value) && !Double.isInfinite(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	public static String NumberToString(long value) {
		return String.valueOf(value);
	}

	public static String TypeToString(Object o, boolean clazz) {
		StringBuilder sb = new StringBuilder("[");
		for (Field f : o.getClass().getFields()) {
			try {
				sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append('=').append(f.get(o));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.append(']').toString();
	}
}
