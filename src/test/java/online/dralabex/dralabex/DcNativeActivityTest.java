/*
 * Robolectric tests that start DcNativeActivity from the package's launch intent and give each
 * test a freshly set-up activity through instance fields. The stubs turn ad shows and engine calls
 * into log entries under the tags "UnityAds" and "engine", so most checks count ShadowLog entries.
 * Text entry is tested by building the started DcTextEntry by hand and passing its result back to
 * the main activity.
 */
package online.dralabex.dralabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import ru.valnero.unityads.Adsmanager;

@RunWith(RobolectricTestRunner.class)
public class DcNativeActivityTest {

	private final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("online.dralabex.dralabex");
	private final ActivityController<DcNativeActivity> controller = Robolectric.buildActivity(DcNativeActivity.class, launch).setup();
	private final DcNativeActivity activity = controller.get();

	/**
	 * Polls every 10 ms for up to 500 rounds (about 5 s) until at least atLeast ads have been
	 * logged, then returns the count. With atLeast 0 it returns at once.
	 */
	private static int ads(int atLeast) throws InterruptedException {
		for (int i = 0; i < 500 && ShadowLog.getLogsForTag("UnityAds").size() < atLeast; i++) {
			Thread.sleep(10);
		}
		return ShadowLog.getLogsForTag("UnityAds").size();
	}

	@Test
	public void launcherStartsActivityInAppWithFirstAdAtOnce() throws InterruptedException {
		assertEquals(DcNativeActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(activity.getApplication() instanceof App);
		assertEquals(1, ads(1));
	}

	@Test
	public void interstitialsOnTimerAndEngineCallsUntilDestroy() throws InterruptedException {
		int shown = ads(1);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Each 150 s of main-looper time is expected to bring exactly one more timed interstitial.
		looper.idleFor(Duration.ofSeconds(150));
		assertEquals(shown + 1, ads(0));
		looper.idleFor(Duration.ofSeconds(150));
		assertEquals(shown + 2, ads(0));
		// Expects three more logged ads in total from these engine calls, the call after pause and
		// the directly run ad_task, not one per call.
		activity.jniShowAds();
		activity.jniShowNoSkippingAds();
		activity.jniOnServerStart();
		controller.pause();
		activity.jniShowAds();
		controller.stop().destroy();
		// Reads Adsmanager's static ad_task by reflection and runs it after destroy.
		ReflectionHelpers.<Runnable>getStaticField(Adsmanager.class, "ad_task").run();
		assertEquals(shown + 5, ads(0));
		looper.idle();
		// Nothing left scheduled after destroy shows that the ad timer was stopped.
		assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
	}

	@Test
	public void fullScreenOnResumeAndFocus() {
		View decor = activity.getWindow().getDecorView();
		// Only these three bits are compared, so other visibility flags may also be set.
		int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
		assertEquals(flags, decor.getSystemUiVisibility() & flags);
		// Clears the flags first, so the check proves that regaining focus sets them again.
		decor.setSystemUiVisibility(0);
		activity.onWindowFocusChanged(true);
		assertEquals(flags, decor.getSystemUiVisibility() & flags);
	}

	@Test
	public void backKeepsActivity() {
		activity.onBackPressed();
		// Back is expected not to finish the activity.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void pauseReachesEngineExceptForTextEntry() {
		controller.pause().resume();
		activity.showDialog("OK", "", "", 1);
		// Of the three pauses in this test, the one made while the text entry is open is expected
		// not to reach the engine. That leaves two engine log lines, the first with the text
		// PAUSE.
		controller.pause().resume().pause();
		assertEquals(2, ShadowLog.getLogsForTag("engine").size());
		assertEquals("jniOnPause PAUSE", ShadowLog.getLogsForTag("engine").get(0).msg);
	}

	@Test
	public void vibrates20ms() {
		activity.jniVibrate();
		// Reads the duration that the shadow vibrator recorded.
		assertEquals(20, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void localNetworkOnlyWithConnectedWifi() {
		assertFalse(activity.jniIsLocalNetworkEnable());
		// Fakes a connected Wi-Fi network; before this the check is expected to be false.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		assertTrue(activity.jniIsLocalNetworkEnable());
	}

	@Test
	public void lanAddressesOfFirstIpv4Interface() throws Exception {
		for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InterfaceAddress address : face.getInterfaceAddresses()) {
				if (face.isUp() && !face.isLoopback() && address.getAddress() instanceof Inet4Address) {
					assertEquals(address.getBroadcast().getHostAddress(), activity.jniGetBroadcastAddr());
					int ip = ByteBuffer.wrap(address.getAddress().getAddress()).getInt();
					int network = ByteBuffer.wrap(Inet4Address.getByName(activity.jniGetNetworkAddr()).getAddress()).getInt();
					// Host bits: prefix 24 gives (1 << 8) - 1 = 255, so ~host clears the last
					// octet, the same result as the mask in Network.
					int host = (int) ((1L << (32 - address.getNetworkPrefixLength())) - 1);
					assertEquals(ip & ~host, network);
					// Only the first matching address is checked, matching the first-match choice
					// the code makes.
					return;
				}
			}
		}
		// No suitable interface on this machine, so both addresses must be null.
		assertNull(activity.jniGetBroadcastAddr());
		assertNull(activity.jniGetNetworkAddr());
	}

	@Test
	public void externalFilesDirForEngine() {
		assertEquals(activity.getExternalFilesDir(null).getPath(), activity.jniGetExternalFilesDir());
	}

	@Test
	public void copyAssetsToExternalFilesDir() throws Exception {
		activity.copyAssets();
		// Builds the started DcAssetCopy activity; it copies the files and finishes during setup.
		Activity copy = Robolectric.buildActivity(DcAssetCopy.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertTrue(copy.isFinishing());
		File copied = new File(activity.getExternalFilesDir(null), "data/test.txt");
		// Relies on a test asset data/test.txt that holds exactly this text.
		assertEquals("engine data\n", new String(Files.readAllBytes(copied.toPath())));
	}

	@Test
	@Config(qualifiers = "w400dp-h600dp-xhdpi")
	public void displayMetrics() {
		// 400x600 dp at xhdpi, a scale of 2, gives 800x1200 pixels.
		assertEquals(2f, activity.getDensity(), 0);
		assertEquals(800, activity.getDisplayWidth());
		assertEquals(1200, activity.getDisplayHeight());
	}

	private Activity textEntry() {
		activity.showDialog("Done", "Name", "Sam", 1);
		// -1 while the dialog is still waiting for a result.
		assertEquals(-1, activity.getDialogState());
		return Robolectric.buildActivity(DcTextEntry.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
	}

	@Test
	public void textEntryAccepted() {
		Activity entry = textEntry();
		ViewGroup layout = (ViewGroup) ((ViewGroup) entry.findViewById(android.R.id.content)).getChildAt(0);
		EditText text = (EditText) layout.getChildAt(0);
		Button button = (Button) layout.getChildAt(1);
		assertEquals("Name", text.getHint().toString());
		assertEquals("Sam", text.getText().toString());
		assertEquals(1, text.getInputType());
		assertEquals("Done", button.getText().toString());
		text.setText("Ann");
		button.performClick();
		assertTrue(entry.isFinishing());
		// The entry's result is handed back by hand with request code 101.
		activity.onActivityResult(101, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
		assertEquals(0, activity.getDialogState());
		assertEquals("Ann", activity.getDialogValue());
		// Once the value has been read, the state reads -1 again.
		assertEquals(-1, activity.getDialogState());
	}

	@Test
	public void textEntryCancelledByBack() {
		Activity entry = textEntry();
		entry.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).getResultCode());
		activity.onActivityResult(101, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
		// Cancelling gives state 1 and an empty value.
		assertEquals(1, activity.getDialogState());
		assertEquals("", activity.getDialogValue());
	}
}
