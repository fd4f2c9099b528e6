/*
 * When run, closes the WebSocketClient's socket if one is present and clears the field. A failed
 * close is reported to the client's listener, and the socket stays in the field.
 */
package unnamed;

import com.codebutler.android_websockets.WebSocketClient;

import java.io.IOException;
import java.net.Socket;

public class SocketCloser implements Runnable {
    public final WebSocketClient client;

    public SocketCloser(WebSocketClient socket) {
        client = socket;
    }

    @Override
    public void run() {
            Socket socket = client.mSocket;
            // A null socket means there is nothing to close, so the run does nothing.
            if(socket != null){
                try {
                    socket.close();
                    client.mSocket = null;
                } catch (IOException e) {
                    client.mListener.onError(e);
                }
            }
    }
}
