/*
 * Handles the HTTP upgrade call of a web socket. On a failed call or a rejected response it fails
 * the socket. Otherwise it takes over the call's connection, hands its streams to the socket, and
 * runs the socket's read loop on the thread that delivered the response.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.internal.Internal;
import okhttp3.internal.ws.RealWebSocket;

public class WebSocketConnectCallback implements Callback {
    public final RealWebSocket socket;
    public final HttpRequest request;
    public final int pingIntervalMillis;

    public WebSocketConnectCallback(final RealWebSocket socket, HttpRequest request, int pingIntervalMillis) {
        this.socket = socket;
        this.request = request;
        this.pingIntervalMillis = pingIntervalMillis;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.socket.failWebSocket(e, null);
    }

    @Override
    public void onResponse(Call call, HttpResponse response) {
        try {
            // checkResponse throws ProtocolException for an unacceptable upgrade response; the
            // socket is then failed and the response closed.
            this.socket.checkResponse(response);
        } catch (ProtocolException e) {
            this.socket.failWebSocket(e, response);
            SourceDrainer.closeQuietly(response);
            return;
        }

        Reference2 streamAllocation = Internal.instance.streamAllocation(call);
        // Marking the allocation with noNewStreams keeps the connection from being given to other
        // calls once it carries the web socket.
        streamAllocation.noNewStreams();
        RealWebSocket.Streams streams = streamAllocation.connection().newWebSocketStreams(streamAllocation);

        // The listener hears of the open socket, then its reader and writer run on those streams
        // with no read timeout; any failure fails the socket.
        try {
            RealWebSocket socket = this.socket;
            socket.listener.onOpen(socket, response);
            // redact strips user info, query and fragment, so the thread name holds only the rest
            // of the URL.
            String name = "OkHttp WebSocket " + this.request.url().redact();
            socket.initReaderAndWriter(name, this.pingIntervalMillis, streams);
            streamAllocation.connection().socket().setSoTimeout(0);
            // loopReader blocks this callback thread until the socket stops reading.
            socket.loopReader();
        } catch (Exception e) {
            this.socket.failWebSocket(e, null);
        }
    }
}
