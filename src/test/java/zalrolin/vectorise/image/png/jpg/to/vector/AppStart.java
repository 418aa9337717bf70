/*
 * A Robolectric test that drives the app. launch resets static state of main and two services by
 * reflection, then builds main. run and runFor advance the main looper, and each step starts
 * requested services, accepts the permission dialog and answers the permission request. screen
 * walks the view tree into text lines. services and answered are static and outlive a single
 * launch.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zalrolin.converter.ConverterStandIn;

/**
 * The host: Robolectric stands in for Android. Launches main as the launcher would, runs the main
 * looper, creates the services that the app starts, answers the storage-permission prompt as a user
 * who allows it (unless allowStorage is false), and prints what the screen shows.
 * Run: mvn -q test -Dtest=AppStart (add -Dconverter=config.txt to serve the converter stand-in too).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * Read by step. launch sets it back to true, so a run that denies storage must set it after
	 * launch.
	 */
	static boolean allowStorage = true;
	/**
	 * One service instance per class, reused by step until that class's mostCurrent becomes null.
	 */
	static final HashMap<Class<?>, Service> services = new HashMap<>();
	/**
	 * The request last answered. It is not reset by launch.
	 */
	private static ShadowActivity.PermissionsRequest answered;

	@Test
	public void start() throws Exception {
		String config = System.getProperty("converter");
		// The server starts only when -Dconverter names a config file, and finally stops it even
		// if the run fails.
		ConverterStandIn server = config == null ? null : serve(Path.of(config));
		try {
			launch();
			// Two seconds of looper clock after launch let posted work and timers run before the
			// screen is read.
			runFor(2000);
			System.out.println(screen());
		} finally {
			if (server != null) server.stop();
		}
	}

	static ConverterStandIn serve(Path config) throws Exception {
		return ConverterStandIn.start(config, Path.of("target/converter/keystore.jks"), "changeit".toCharArray());
	}

	/** A new process: the app's static state as it is before its first start. */
	static ActivityController<main> launch() throws Exception {
		allowStorage = true;
		services.clear();
		for (Class<?> c : new Class<?>[] {main.class, ImageTraceService.class, dmjcqlhkf17.class}) {
			set(c, "processBA", null);
			set(c, "mostCurrent", null);
		}
		set(main.class, "isFirst", true);
		set(main.class, "processGlobalsRun", false);
		set(main.class, "afterFirstLayout", false);
		// Cleared so that entries BA keeps from an earlier launch in the same JVM do not carry
		// over.
		for (String f : new String[] {"waiting", "pendingStart"}) ((HashMap<?, ?>) get(anywheresoftware.b4a.BA.class, f)).clear();
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		// Waits until main exists and its _maintabs wrapper reports itself initialised.
		run(() -> main.mostCurrent != null && main.mostCurrent._maintabs.IsInitialized());
		return c;
	}

	/** Runs the main looper, with the clock, until cond holds (about 20 s of real time at most). */
	static void run(BooleanSupplier cond) throws Exception {
		// At most 2000 rounds, each with 50 ms of clock and a 10 ms real sleep. The sleep gives
		// background threads, such as HTTP jobs, time to finish between rounds.
		for (int i = 0; i < 2000; i++) {
			step();
			if (cond.getAsBoolean()) return;
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Runs the looper for ms of the clock, without waiting for anything. */
	static void runFor(long ms) throws Exception {
		// Steps in 50 ms slices, so 2000 ms gives 40 slices plus one final step.
		for (long t = 0; t < ms; t += 50) {
			step();
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		step();
	}

	/** One round of the host: the queue, started services, the permission prompt. */
	private static void step() throws Exception {
		// Drains due tasks first, so a service they start is picked up in this same round.
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			Class<?> cls = Class.forName(started.getComponent().getClassName());
			Service s = services.get(cls);
			// A service is built when none is stored or its class's mostCurrent is null; otherwise
			// the stored one gets the new start command.
			if (s == null || get(cls, "mostCurrent") == null) {
				s = (Service) Robolectric.buildService(cls.asSubclass(Service.class), started).create().get();
				services.put(cls, s);
			}
			s.onStartCommand(started, 0, 0);
			// Idles after each start, so work posted by onStartCommand runs before the next
			// intent.
			shadowOf(Looper.getMainLooper()).idle();
		}
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing dialog titled Allow Permissions is accepted, by clicking its positive
		// button.
		if (d instanceof AlertDialog && d.isShowing() && "Allow Permissions".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
			((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		main m = main.mostCurrent;
		ShadowActivity.PermissionsRequest request = m == null ? null : shadowOf(m).getLastRequestedPermission();
		// Compared by identity, so the same request object is answered only once across steps.
		if (request != null && request != answered) {
			answered = request;
			String asked = request.requestedPermissions[0];
			int code = request.requestCode;
			// Granting in the shadow application first makes later permission checks agree with
			// the result sent.
			if (allowStorage) shadowOf(app).grantPermissions(asked);
			m.onRequestPermissionsResult(code, new String[] {asked},
					new int[] {allowStorage ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the next box whose message holds text with button which (-1, -2, -3), as a user would. */
	static void answer(final String text, final int which) {
		// The idle handler runs each time the queue goes idle. Returning true keeps it until a
		// matching box shows, and returning false removes it after one click.
		Looper.getMainLooper().getQueue().addIdleHandler(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The message only has to contain text, so a fragment of the message is enough.
			if (!(d instanceof AlertDialog) || !d.isShowing() || !String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text))
				return true;
			((AlertDialog) d).getButton(which).performClick();
			return false;
		});
	}

	/** The texts of the views on screen (pages beside the current tab too, as a pager keeps them), a line each; checked boxes marked [x]. */
	static String screen() {
		ArrayList<String> lines = new ArrayList<>();
		collect(main.mostCurrent.getWindow().getDecorView(), lines);
		return String.join("\n", lines);
	}

	private static void collect(View v, ArrayList<String> lines) {
		// Gone views and their children are skipped, while invisible views are still listed.
		if (v.getVisibility() == View.GONE) return;
		// Empty texts are left out, and compound buttons get [x] or [ ] before their text.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			lines.add((v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "") + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), lines);
	}

	static Object get(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		// setAccessible reaches private fields, and null works as the target because only static
		// fields are read this way.
		f.setAccessible(true);
		return f.get(null);
	}

	static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// Same lookup as get, but it writes a static field, as launch does to reset state.
		f.set(null, value);
	}
}
