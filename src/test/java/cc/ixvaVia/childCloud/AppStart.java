/*
 * Launches the app the way a device would: it resolves the launcher entry through the package
 * manager and runs that activity through Robolectric's lifecycle. It then dumps the visible text
 * of the resulting view tree to standard output.
 */
package cc.ixvaVia.childCloud;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the server replacement, then the manifest's launcher activity with the app's
 * URL preference set to the server; prints what the screen shows. Not a test: `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Runs first so the preferences already point at the server when the activity is built.
		System.out.println("server: " + Backend.start().url());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match; if the package declares no launcher activity, the list is
		// empty and this throws IndexOutOfBoundsException.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// The manifest name is loaded by reflection, and asSubclass throws ClassCastException if
		// it is not an Activity.
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup() runs create, start, post-create, resume and visible, so the printed tree is the
		// resumed screen.
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		System.out.println("screen: " + type.getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Depth-first walk. A view that is not VISIBLE is skipped together with its whole subtree.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is checked before TextView because it is itself a TextView; the other order
		// would print it without its hint.
		if (view instanceof EditText) {
			System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
		} else if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
