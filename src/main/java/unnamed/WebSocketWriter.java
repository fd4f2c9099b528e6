/*
 * Writes one byte array to a WebSocketClient's socket while holding the client's send lock, so
 * concurrent writes do not interleave. IO failures go to the client's listener.
 */
package unnamed;

import com.codebutler.android_websockets.WebSocketClient;

import java.io.IOException;
import java.io.OutputStream;

public class WebSocketWriter implements Runnable {
    public final WebSocketClient client;
    public final byte[] data;

    public WebSocketWriter(WebSocketClient client, byte[] data) {
        this.client = client;
        this.data = data;
    }

    public void run() {
        try {
            synchronized (client.mSendLock) {
                // A missing socket drops the bytes without reporting an error.
                if (client.mSocket == null)
                    return;
                OutputStream outputStream = client.mSocket.getOutputStream();
                outputStream.write(this.data);
                outputStream.flush();
            }
        } catch (IOException e) {
            client.mListener.onError(e);
        }
    }
}
