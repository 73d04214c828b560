/*
 * Tracks which activity is in front through lifecycle callbacks so that showInter can ask
 * Adsmanager to show an ad on it. The running instance is also kept in a static field for callers
 * that have no context.
 */
package online.dralabex.dralabex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ru.valnero.unityads.Adsmanager;

/**
 * The application: keeps its running instance and the activity in front, on which it shows
 * interstitials.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

	/**
	 * Set in onCreate, so it is null until the application has been created.
	 */
	private static App instance;

	private Activity front;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(this);
	}

	public void showInter() {
		// Between a pause and the next resume, front is null and no ad is shown.
		if (front != null) {
			Adsmanager.show(front);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		front = activity;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Cleared only if the paused activity is still the stored one, so a late pause of an old
		// activity does not wipe out a newer one that has already resumed.
		if (front == activity) {
			front = null;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}
}
