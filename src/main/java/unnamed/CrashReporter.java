package unnamed;

import android.app.Activity;

import jp.talveren.rpgplus.common.crashhandler.AppCenterCrashHandler;

/**
 * Crash reporting that SignalHandler starts once its native handler is set up: the reports go to
 * App Center's crash service under the vendor's key.
 */
public final class CrashReporter {

    public static void init(Activity activity, String vendorKey) {
        AppCenterCrashHandler.initialize(activity.getApplication(), vendorKey);
    }
}
