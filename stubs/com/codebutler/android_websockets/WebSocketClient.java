// Stand-in for android-websockets' WebSocketClient (com.codebutler.android_websockets), which no registry
// serves. It opens a real connection through okhttp3's WebSocket and reports to the Listener as the library
// does: onConnect, onMessage (text or binary), onDisconnect (code, reason), onError. The game also reaches
// the library's fields mListener, mSocket (the connection's socket), mHandler (of the client's own thread),
// mParser (the frame codec) and mSendLock, and sends frames with sendFrame(byte[]).
package com.codebutler.android_websockets;

import android.os.Handler;
import android.os.HandlerThread;

import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.SocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketClient {

    /** Told the connection's events; called on the connection's own threads. */
    public interface Listener {

        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    /** The listener. */
    public final Listener mListener;
    /** The socket of the current connection, or null. */
    public volatile Socket mSocket;
    /** Handler of the client's own thread, where sends and closes run. */
    public final Handler mHandler;
    /** Frame codec. */
    public final HybiParser mParser = new HybiParser();
    /** Held while a frame is being sent. */
    public final Object mSendLock = new Object();

    private final URI uri;
    private final List<BasicNameValuePair> extraHeaders;
    private final OkHttpClient httpClient;
    private volatile WebSocket webSocket;

    public WebSocketClient(URI uri, Listener listener, List<BasicNameValuePair> extraHeaders) {
        this.uri = uri;
        this.mListener = listener;
        this.extraHeaders = extraHeaders;
        HandlerThread thread = new HandlerThread("websocket-thread");
        thread.start();
        this.mHandler = new Handler(thread.getLooper());
        this.httpClient = new OkHttpClient.Builder().socketFactory(new RecordingSocketFactory()).build();
    }

    public void connect() {
        if (webSocket != null) {
            return;
        }
        String url = uri.toString();
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }
        Request.Builder request = new Request.Builder().url(url);
        if (extraHeaders != null) {
            for (BasicNameValuePair header : extraHeaders) {
                request.addHeader(header.getName(), header.getValue());
            }
        }
        webSocket = httpClient.newWebSocket(request.build(), new ForwardingListener());
    }

    /** Closes the connection normally. */
    public void disconnect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                WebSocket socket = webSocket;
                if (socket != null) {
                    socket.close(1000, null);
                }
            }
        });
    }

    public void send(String data) {
        sendFrame(mParser.frame(data, HybiParser.OP_TEXT, -1));
    }

    public void send(byte[] data) {
        sendFrame(HybiParser.frame(data, HybiParser.OP_BINARY, -1));
    }

    /** Sends a frame made by the codec: its text, binary or close content goes out through the connection. */
    public void sendFrame(final byte[] frame) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSendLock) {
                    WebSocket socket = webSocket;
                    if (socket == null) {
                        return;
                    }
                    byte[] payload = HybiParser.payload(frame);
                    switch (HybiParser.opcode(frame)) {
                        case HybiParser.OP_TEXT:
                            socket.send(new String(payload, StandardCharsets.UTF_8));
                            break;
                        case HybiParser.OP_BINARY:
                            socket.send(ByteString.of(payload));
                            break;
                        case HybiParser.OP_CLOSE:
                            int code = payload.length >= 2 ? ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF) : 1000;
                            String reason = payload.length > 2
                                    ? new String(payload, 2, payload.length - 2, StandardCharsets.UTF_8) : null;
                            socket.close(code, reason);
                            break;
                        default:
                            // Pings and pongs are answered by okhttp itself.
                            break;
                    }
                }
            }
        });
    }

    /** Hands okhttp's events on to the listener. */
    private final class ForwardingListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket socket, Response response) {
            mListener.onConnect();
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            mListener.onMessage(text);
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            mListener.onMessage(bytes.toByteArray());
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            finished(socket);
            mListener.onDisconnect(code, reason);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            finished(socket);
            mListener.onError(t instanceof Exception ? (Exception) t : new IOException(t));
        }

        private void finished(WebSocket socket) {
            if (webSocket == socket) {
                webSocket = null;
                mSocket = null;
            }
        }
    }

    /** Makes plain sockets and keeps the latest as the connection's socket (mSocket). */
    private final class RecordingSocketFactory extends SocketFactory {

        private final SocketFactory factory = SocketFactory.getDefault();

        private Socket record(Socket socket) {
            mSocket = socket;
            return socket;
        }

        @Override
        public Socket createSocket() throws IOException {
            return record(factory.createSocket());
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return record(factory.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return record(factory.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return record(factory.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                throws IOException {
            return record(factory.createSocket(address, port, localAddress, localPort));
        }
    }
}
