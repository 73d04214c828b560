/*
 * Wraps the Unity Ads SDK with static helpers: init initialises it, show displays an ad if one is
 * ready, and timer schedules show at a fixed rate on one shared Timer. stop cancels both the timer
 * and the task.
 */
package ru.valnero.unityads;

import android.app.Activity;
import android.util.Base64;

import com.unity3d.ads.UnityAds;

import java.util.Timer;
import java.util.TimerTask;

public class Adsmanager {
    private static Timer timer;
    private static TimerTask ad_task;
   
    private static String unityGameID = new String(Base64.decode("MzYyMzcxMg==", Base64.DEFAULT));
    private static String TAG = "UnityAds";
    
    static {
    	 timer = new Timer();
    }
    
    public static void timer(final Activity activity) {
        UnityAds.initialize(activity, unityGameID, false);
        ad_task = new TimerTask() {
            @Override
            public void run() {
            	// The task stops itself once the activity is destroyed instead of showing an ad on
            	// it.
            	if (activity.isDestroyed()) cancel(); else Adsmanager.show(activity);
            }
        };
       
        // Delay 0 runs the first check at once, then every 120000 ms; show does nothing if no ad
        // is ready.
        timer.scheduleAtFixedRate(ad_task, 0, 120000);
    }
   
	public static void show(Activity activity){
		if (UnityAds.isReady()){
	       	UnityAds.show(activity);
	    }
	}
   
	public static void init(Activity activity) {
		UnityAds.initialize(activity, unityGameID, false);
   	}
   
    public static void stop(boolean flag){
    	// A cancelled Timer cannot take new tasks, so timer must not be called again after this.
    	timer.cancel();
   	 	ad_task.cancel();  
    }
}
