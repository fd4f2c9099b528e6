/*
 * Loads two native libraries once per process. Only if that succeeds does it call the native setup
 * with the given name and then initialise CrashReporter with the activity and key. If loading
 * failed, start only logs and skips both steps.
 */
package jp.talveren.networksdk;

import android.app.Activity;
import android.util.Log;

import unnamed.CrashReporter;
import jp.talveren.assetloader.Logger;

public class SignalHandler {
	private final static String TAG = SignalHandler.class.getSimpleName();

	private static boolean librariesLoaded = false;

	private static boolean loadLibraries() {
		Log.d(TAG, "loadLibraries()");
		// The flag is set only after both loads succeed, so a failed attempt is retried on the
		// next call.
		if (!librariesLoaded) {
			try {
				System.loadLibrary("gnustl_shared");
				System.loadLibrary("google_breakpad");

				librariesLoaded = true;
				Log.d(TAG, "  libraries loaded");
			} catch (UnsatisfiedLinkError e) {
				Logger.logError(TAG, "UnsatisfiedLinkError when loading Google Breakpad");
				e.printStackTrace();
			}
		}
		return librariesLoaded;
	}

	public static void start(final Activity activity, String particleName, String vendorKey) {
		Log.d(TAG, "start()");
		loadLibraries();
		if (librariesLoaded) {
			Log.d(TAG, "setup()");
			setup(particleName);
			CrashReporter.init(activity, vendorKey);
		} else {
			Log.d(TAG, "  libraries not loaded");
		}
	}

	/**
	 * Its implementation comes from the loaded libraries, so calling it before they load throws
	 * UnsatisfiedLinkError.
	 */
	public static native void setup(String aString);
	

}
