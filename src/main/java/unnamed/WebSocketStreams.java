/*
 * Web socket streams whose close() passes true and webSocket.b() to webSocket.a instead of calling
 * the parent close(); realConnection is not kept.
 */
package unnamed;

import okhttp3.internal.ws.RealWebSocket;

import okio.BufferedSink;
import okio.BufferedSource;

public class WebSocketStreams extends RealWebSocket.Streams {
    public final Eaa webSocket;

    public WebSocketStreams(Aaa realConnection, boolean client, BufferedSource source, BufferedSink sink, final Eaa webSocket) {
        super(client, source, sink);
        this.webSocket = webSocket;
    }

    @Override
    public void close() {
        this.webSocket.a(true, this.webSocket.b());
    }
}
