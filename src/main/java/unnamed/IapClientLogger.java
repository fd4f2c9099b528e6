package unnamed;

import jp.talveren.inappbilling.Purchaser;

/**
 * Implementation of an iapclient logger that forwards warnings
 */
public final class IapClientLogger implements Purchaser.Logger {

    @Override
    public void logWarn(String tag, String message) {
        // Warnings go to the server log at info level under a prefixed tag. Appending "" turns a
        // null message into "null".
        ServerLogger.logInfo(CommonUtils.concatStrings("IAPCLIENT_WARNING : ", tag), message + "");
    }

    @Override
    public void logDebug(String tag, String message) {
        // Debug messages are ignored
    }
}
