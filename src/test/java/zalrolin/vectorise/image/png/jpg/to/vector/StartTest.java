/*
 * Launches the app under Robolectric and checks the texts on the main screen, the default spinner
 * choice and the creation of the output folder. A second test checks that a denied storage
 * permission is asked for again.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

	@Test
	public void startShowsMainScreenAndMakesFolderOnceAllowed() throws Exception {
		AppStart.launch();
		String screen = AppStart.screen();
		for (String s : new String[] {"Vectorise Image", "\uf015 Home", "\uf013 Output Settings", "\uf0ca File List",
				"Select by click (+) button to convert", "SVG Scalable Vector Graphics", "No reduction", "Normal",
				"[x] Despeckle", "[ ] Ignore white background", "Date Time"})
			assertTrue(s + " in\n" + screen, screen.contains(s));
		assertFalse(screen.contains("Loading....")); // the loading screen is gone
		// The third entry (index 2) is the default selection.
		assertEquals(2, main.mostCurrent._adviancedspinner.getSelectedIndex());
		java.io.File folder = new java.io.File(Environment.getExternalStorageDirectory(), "Vectorise-Image");
		// Vectorise-Image under external storage must come to exist; the check goes through
		// AppStart.run instead of one immediate assertion.
		AppStart.run(folder::isDirectory);
	}

	@Test
	public void denyingStorageAsksAgain() throws Exception {
		AppStart.launch();
		// Both the launcher's allowStorage flag and the shadow application deny the permission, so
		// the repeated request cannot end in a grant.
		AppStart.allowStorage = false;
		shadowOf(main.mostCurrent.getApplication()).denyPermissions(STORAGE);
		ShadowActivity activity = shadowOf(main.mostCurrent);
		// The previous request object is kept so the new one can be told apart by identity.
		ShadowActivity.PermissionsRequest before = activity.getLastRequestedPermission();
		main.mostCurrent.onRequestPermissionsResult(7, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		AppStart.run(() -> activity.getLastRequestedPermission() != before);
		assertEquals(STORAGE, activity.getLastRequestedPermission().requestedPermissions[0]);
	}
}
