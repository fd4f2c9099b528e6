/*
 * Makes one reconnect attempt for an uplink manager: once connected it cancels queued retries,
 * otherwise, while auto-reconnect is on and retries are under the maximum, it counts the attempt
 * and sends a subscribe command.
 */
package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.chat.command.SubscribeCommand;
import jp.talveren.rpgplus.uplink.UplinkManager;

/**
 * Manages the retry of UplinkManager connection attempts.
 */
public class UplinkRetryRunnable implements Runnable {

    public final UplinkManager uplinkManager;

    public UplinkRetryRunnable(UplinkManager uplinkManager) {
        this.uplinkManager = uplinkManager;
    }

    @Override
    public void run() {
        if (UplinkManager.getStatus(uplinkManager) == UplinkManager.ConnectionState.CONNECTED) {
            // Removing the retry runnable from the handler stops further queued attempts.
            UplinkManager.getHandler(uplinkManager).removeCallbacks(UplinkManager.getRetryRunnable(uplinkManager));
            return;
        }

        if (UplinkManager.isAutoReconnect(uplinkManager) && UplinkManager.getConnectionRetries(uplinkManager) < UplinkManager.getMaxRetries(uplinkManager)) {
            UplinkManager.incrementConnectionRetries(uplinkManager);

            String tag = UplinkManager.TAG;
            String message = "RETRY #" + UplinkManager.getConnectionRetries(uplinkManager);

            Context ctx = UplinkManager.getContextRef(uplinkManager).get();
            // If the referenced context is gone, the command is skipped, but the attempt still
            // counts toward the maximum.
            if (ctx != null) {
                new SubscribeCommand(UplinkManager.getContextRef(uplinkManager), true).execute();
            }
        }
    }
}
