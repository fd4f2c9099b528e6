package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.talveren.rpgplus.game.broadcastreceiver.ReferrerInterceptor;

/**
 * Sends the install referrer that ReferrerInterceptor received to the server's postback URL, which
 * the interceptor builds before starting this thread. A failed send is dropped.
 */
public class ReferrerPostbackThread extends Thread {
    public final ReferrerInterceptor interceptor;

    public ReferrerPostbackThread(ReferrerInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ReferrerInterceptor.getReferrer(interceptor)).openConnection();
            try {
                InputStream in = connection.getInputStream();
                while (in.read() != -1) {
                    // the answer is not used
                }
                in.close();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            ServerLogger.logInfo("ReferrerPostbackThread", "postback failed: " + e);
        }
    }
}
