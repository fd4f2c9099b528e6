/*
 * Answers whether the device is offline by asking the system connectivity service through the
 * application context on each call, so the answer is never cached; the lazily created shared
 * instance holds no state of its own.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Tells whether the device currently has a network connection.
 */
public class ConnectionManager {

    private static ConnectionManager instance;

    /**
     * Synchronized so two threads calling it first cannot each create an instance.
     */
    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /** True when no network is connected or connecting. */
    public boolean isOffline() {
        ConnectivityManager connManager = (ConnectivityManager) RPGPlusApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return true;
        }
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // No active network, or one that is neither connected nor connecting, counts as offline.
        return info == null || !info.isConnectedOrConnecting();
    }
}
