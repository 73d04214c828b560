/*
 * Sends Robolectric's Android log to standard output and resolves the launcher activity from the
 * package's launch intent. It then drives that activity through setup, pause, stop and destroy, so
 * one run prints the app's log for a whole lifecycle. It asserts nothing.
 */
package online.dralabex.dralabex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the launcher does, with the Android log on the console. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws ClassNotFoundException {
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(launcher, intent).setup().pause().stop().destroy();
	}
}
