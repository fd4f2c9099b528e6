package jp.talveren.rpgplus.common.crashhandler;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import unnamed.CrashHandlerConsumer;

public class AppCenterCrashHandler {

    /**
     * Starts App Center analytics and crash reporting with the given secret, then passes the
     * minidump directory to CrashHandlerConsumer.
     */
    public static void initialize(Application application, String appSecret) {
        Class[] services = new Class[]{Analytics.class, Crashes.class};
        AppCenter.start(application, appSecret, services);
        Crashes.getMinidumpDirectory().thenAccept(new CrashHandlerConsumer());
    }

    public static native void setupNativeCrashHandler(String minidumpPath);
    static {
        // Runs once on first class load, so the native library is there before
        // setupNativeCrashHandler is called.
        System.loadLibrary("breakpad");
    }
}
