/*
 * Hosts the native game library in a NativeActivity and exposes the jni-prefixed Java methods it
 * calls back into, for vibration, network queries, storage paths, display metrics and ad requests.
 * Ads are shown on two schedules: a Handler runnable that reposts itself every two to two and a
 * half minutes, and a repeating Adsmanager timer started in onCreate. Text input goes through a
 * separate DcTextEntry activity: showDialog launches it, onActivityResult stores the outcome, and
 * the native side polls getDialogState and then getDialogValue. The sendPauseToNative flag keeps
 * the pause caused by that dialog from being reported to native code as a real pause.
 */
package online.dralabex.dralabex;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import java.util.Random;

import online.dralabex.dralabex.tools.Network;

import ru.valnero.unityads.Adsmanager;

public class DcNativeActivity extends NativeActivity {

	/**
	 * Cleared by showDialog so the onPause caused by the text entry activity skips jniOnPause;
	 * onPause sets it back to true, so only that one pause is skipped.
	 */
	private boolean sendPauseToNative = true;

	/**
	 * Set to -1 by showDialog and getDialogValue, 0 by onActivityResult when the dialog returns
	 * RESULT_OK, and 1 for any other result.
	 */
	private int m_MessageReturnCode;               // use to store OK, cancel or still waiting from dialog box
	private String m_MessageReturnValue;    // use to store the text string

	private Vibrator vibrator;
	private Network network;

	static {
        try {
            // The shared C++ runtime and the audio and codec libraries load before minetest so
            // they are already in the process when it loads.
            System.loadLibrary("c++_shared");
            System.loadLibrary("openal");
            System.loadLibrary("ogg");
            System.loadLibrary("vorbis");
            System.loadLibrary("iconv");
		    System.loadLibrary("minetest");
		}catch(Exception ex) {}
	}

	private Activity self;

	private Handler handler = new Handler();

    /**
     * Reposts itself after each run, so interstitials repeat until onDestroy removes it;
     * nextInt(30000) gives 0 to 29999, so each gap is 120000 to 149999 ms.
     */
    public Runnable runnable = new Runnable() {
        public void run() {
            App.getInstance().showInter();
            handler.postDelayed(this, 120000 + new Random().nextInt(30000));
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		self = this;
		network = new Network();
		m_MessageReturnCode = -1;
		m_MessageReturnValue = "";

		// Starts the Handler cycle; Adsmanager.timer separately schedules its own ads, the first
		// at once and then every 120000 ms.
		handler.postDelayed(runnable, 120000 + new Random().nextInt(30000));
		Adsmanager.init(this);
		Adsmanager.timer(this);
	}


	public static native void jniOnPause(final String text);

	private void hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN      // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

	@Override
	public void onResume() {
        super.onResume();
        Log.e("tr", "onResume");
		hideSystemUI();

    }

	@Override
	public void onDestroy(){
		super.onDestroy();
		handler.removeCallbacks(runnable);
	}

	/**
	 * Left empty so the back key does not run the default Activity handling, which would finish
	 * this activity.
	 */
	@Override
	public void onBackPressed() {

    }

	@Override
	public void onPause() {
		Log.e("tr", "onPause");
		if (sendPauseToNative) {
			jniOnPause("PAUSE");
		}
		sendPauseToNative = true;
		super.onPause();
	}	

	public void jniVibrate() {
		Log.e("tr", "jniVibrate");
		// VibrationEffect exists only from API 26; older devices use the deprecated duration-only
		// call, also 20 ms.
		if (Build.VERSION.SDK_INT >= 26) {
			vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
		} else {
			vibrator.vibrate(20);
		}
	}

	public void jniPauseAds() {
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
                Log.e("tr", "jniPauseAds");
            }
		});
	}

	public void jniResumeAds() {
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
                Log.e("tr", "jniResumeAds");
            }
		});
	}

	public void jniShowAds() {
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
                App.getInstance().showInter();
            }
		});
	}

    public void jniShowNoSkippingAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                App.getInstance().showInter();
            }
        });
    }

    public void jniOnFinnished() {
        Log.e("tr", "jniOnFinnished");
    }

	/**
	 * Reports only Wi-Fi; the result is false when the device has no Wi-Fi network info or it is
	 * not connected, even if another network is up.
	 */
	public boolean jniIsLocalNetworkEnable() {
		Log.e("tr", "jniIsLocalNetworkEnable");
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (wifi != null && wifi.isConnected());
	}

	public String jniGetBroadcastAddr() {
		Log.e("tr", "jniGetBroadcastAddr");
		// Any exception from the lookup becomes a null return, so the native caller must handle
		// null.
		try {
			return network.getBroadCastAddr();
		} catch (Exception e) {
			return null;
		}
	}

	public String jniGetNetworkAddr() {
		Log.e("tr", "jniGetNetworkAddr");
		return network.getNetworkAddr();
	}

	public void jniOnServerStart() {
		Log.e("tr", "jniOnServerStart");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                App.getInstance().showInter();
            }
        });
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
		    hideSystemUI();
		}
	}

	public static native void putMessageBoxResult(String text);

	public String jniGetExternalFilesDir() {
		String path = "";
		// Concatenation appends the File's string form; if the call throws, the empty string is
		// returned.
		try {
			path += getExternalFilesDir(null);
		} catch (Exception e) {}

		return path;
	}

	public void copyAssets() {
		Intent myIntent = new Intent(this, DcAssetCopy.class);
		startActivity(myIntent);
	}

    /**
     * The request code 101 must match the check in onActivityResult.
     */
    public void showDialog(String acceptButton, String hint, String current,
            int editType){

        // create the intent for the text entry dialog
        Intent dialogIntent = new Intent(this,  DcTextEntry.class);

        // add parameters to the intent
        Bundle extras = new Bundle();
        extras.putString("acceptButton", acceptButton);
        extras.putString("hint", hint);
        extras.putString("current", current);
        extras.putInt("editType", editType);
        dialogIntent.putExtras(extras);

        // start the dialog
        startActivityForResult(dialogIntent, 101);

        // Reset after startActivityForResult, so polling reports 'still waiting' until the
        // dialog's result arrives.
        m_MessageReturnValue = "";
        m_MessageReturnCode = -1;

        // Starting the dialog pauses this activity; this keeps that pause from reaching native
        // code as a real one.
        sendPauseToNative = false;
    }

    /**
     * Polled by the caller: -1 while waiting, then 0 or 1 once onActivityResult has run.
     */
    public int getDialogState(){
        return m_MessageReturnCode;
    }

    public String getDialogValue(){
        // set return code to 'still waiting'
        m_MessageReturnCode = -1;
        // Because the code was just reset to -1, each completed dialog reads as finished only
        // once; a later getDialogState returns 'waiting' again.
        return m_MessageReturnValue;
    }

    public float getDensity(){
        return getResources().getDisplayMetrics().density;
    }

    public int getDisplayWidth(){
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight(){
        return getResources().getDisplayMetrics().heightPixels;
    }

    // this is called by Android when the dialog activity terminates
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // detects that returned from the text entry dialog
        if (requestCode == 101) {

            // On cancel or any other non-OK result, only the code changes and the value keeps the
            // empty string set by showDialog.
            if (resultCode == RESULT_OK) {

                // gets data passed back from the dialog intent
                String newText = data.getStringExtra("text");

                m_MessageReturnCode = 0;
                m_MessageReturnValue = newText;

            } else {
                m_MessageReturnCode = 1;
            }
        } 
    }
}
