package unnamed;

import com.microsoft.appcenter.utils.async.AppCenterConsumer;

import jp.talveren.rpgplus.common.crashhandler.AppCenterCrashHandler;

/**
 * A callback that receives a directory path and passes it to the native crash handler setup in
 * AppCenterCrashHandler.
 */
public final class CrashHandlerConsumer implements AppCenterConsumer<String> {
    @Override
    public void accept(String path) {
        AppCenterCrashHandler.setupNativeCrashHandler(path);
    }
}
