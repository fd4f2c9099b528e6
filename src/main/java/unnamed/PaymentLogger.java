package unnamed;

import android.util.Log;

import jp.talveren.inappbilling.Purchaser;

/**
 * Writes the purchaser's billing messages to the device log.
 */
public class PaymentLogger implements Purchaser.Logger {

    @Override
    public void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void logWarn(String tag, String message) {
        Log.w(tag, message);
    }
}
