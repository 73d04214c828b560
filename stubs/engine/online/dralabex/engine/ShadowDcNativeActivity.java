package online.dralabex.engine;

import android.util.Log;

import online.dralabex.dralabex.DcNativeActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's side of DcNativeActivity: logs what the engine receives.
 */
@Implements(DcNativeActivity.class)
public class ShadowDcNativeActivity extends ShadowNativeActivity {

	@Implementation
	protected static void jniOnPause(String text) {
		Log.e("engine", "jniOnPause " + text);
	}
}
