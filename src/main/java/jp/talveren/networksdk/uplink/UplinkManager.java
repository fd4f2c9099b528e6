package jp.talveren.networksdk.uplink;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.URI;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.uplink.data.UplinkResponse;
import jp.talveren.networksdk.uplink.command.CommandCompleteListener;
import jp.talveren.networksdk.uplink.interfaces.OnUplinkEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UplinkManager is responsible for managing a WebSocket connection to the uplink server.
 */
public abstract class UplinkManager implements WebSocketClient$Listener, CommandCompleteListener<CommandResponse> {
    /**
     * Log tag for logging.
     */
    private static final String LOG_TAG = UplinkManager.class.getSimpleName();
    /**
     * Listener for all uplink events
     */
    private final OnUplinkEventListener listener;
    /**
     * Websocket client for doing websocket communication
     */
    private final WebSocketClient webSocketClient;
    /**
     * When set, connect() sends the connect command instead of opening the WebSocket directly
     */
    private boolean uplinkInfoLoaded;
    /**
     * Interval in seconds between each heartbeat message
     */
    int heartBeatInterval = 1;
    /**
     * Handler for sending heartbeat messages
     */
    final Handler handler;
    /**
     * Runnable that posts heartbeat messages on a delay
     */
    final Runnable heartBeatRunnable = new HeartBeatRunnable(this);
    /**
     * Uplink information.
     */
    private final UplinkInfo uplinkInfo;
    /**
     * Current uplink connection status
     */
    UplinkManager$UplinkStatus status = UplinkManager$UplinkStatus.DISCONNECTED;

    /**
     * Creates the UplinkManager class
     *
     * @param uplinkInfo The UplinkInfo object.
     * @param listener   The listener interface.
     */
    public UplinkManager(UplinkInfo uplinkInfo, OnUplinkEventListener listener) {
        this.uplinkInfo = uplinkInfo;
        heartBeatInterval = this.uplinkInfo.mHeartBeatTime;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());

        String uri = String.format(Locale.US, "ws://%1$s:%2$d/websocket",
                this.uplinkInfo.mStream.mHostname, this.uplinkInfo.mStream.mPort);

        Log.d(LOG_TAG, "Connecting to " + uri);
        webSocketClient = new WebSocketClient(URI.create(uri), this, null);

        if (uplinkInfo != null) {
            connect();
        }
    }

    /**
     * Attempts to connect to the server
     */
    public void connect() {
        if (status == UplinkManager$UplinkStatus.DISCONNECTED) {
            setStatus(UplinkManager$UplinkStatus.CONNECTING);
            if (uplinkInfoLoaded) {
                onSendConnectCommand();
            } else {
                webSocketClient.connect();
            }
        }
    }

    /**
     * Disconnects from the server
     */
    public void disconnect() {
        status = UplinkManager$UplinkStatus.DISCONNECTED;
        webSocketClient.disconnect();
    }

    /**
     * Returns the current uplink connection status
     *
     * @return The uplink connection status
     */
    public UplinkManager$UplinkStatus getStatus() {
        return status;
    }

    /**
     * Decompressed the byte array received from the websocket
     *
     * @param compressed The compressed byte array received from the websocket server
     * @return A decompressed byte array
     */
    private byte[] decompress(byte[] compressed) {
        // The first 2 bytes of a GZIPed message are the GZIP magic number
        if (compressed.length >= 2 && compressed[0] == 0x1f && compressed[1] == (byte) 0x8b) {
            try {
                ByteArrayInputStream byteInputStream = new ByteArrayInputStream(compressed);
                GZIPInputStream unzipStream = new GZIPInputStream(byteInputStream);
                try {
                    ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();

                    int num;
                    byte data[] = new byte[1024];

                    while ((num = unzipStream.read(data, 0, data.length)) >= 0) {
                        if (num > 0) {
                            byteOutputStream.write(data, 0, num);
                        }
                    }
                    byte[] decompressed = byteOutputStream.toByteArray();
                    byteOutputStream.close();
                    compressed = decompressed;
                } finally {
                    unzipStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return compressed;
    }

    /**
     * @return True if a connection to the uplink server was successful.
     */
    public boolean isConnected() {
        return status == UplinkManager$UplinkStatus.CONNECTED;
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        try {
            uplinkInfo.update(response.mReturnValue.getJSONObject("uplink_info"));
            uplinkInfoLoaded = true;
            webSocketClient.connect();
        } catch (JSONException e) {
            e.printStackTrace();
            setStatus(UplinkManager$UplinkStatus.DISCONNECTED);
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean displayToUser, String message) {
        // No Op
    }

    /**
     * Sends a connect subscription to the server to initiate the WebSocket connection.
     */
    public abstract void onSendConnectCommand();

    @Override
    public void onConnect() {
        Log.e(LOG_TAG, "onConnect");
        String subscriptionMessage = String.format(Locale.US,
                "{\"payload\":{\"hub\":\"war-of-nations\",\"id\":\"%1$d\",\"token\":\"%2$s\"},"
                        + "\"type\":\"subscribe\"}", uplinkInfo.mId, uplinkInfo.mToken);

        Log.d(LOG_TAG, "Sending subscribe message");
        send(subscriptionMessage);
    }

    @Override
    public void onDisconnect(int code, String reason) {
        Log.e(LOG_TAG, String.format("Disconnected from uplink server (reason: %s)", reason));
        setStatus(UplinkManager$UplinkStatus.DISCONNECTED);
        connect();
    }

    @Override
    public void onError(Exception error) {
        Log.e(LOG_TAG, "Uplink error", error);

        if (error instanceof SocketException &&
                "Socket closed".equals(error.getLocalizedMessage())) {
            // Make the next connect() send the connect command instead of opening the WebSocket directly.
            uplinkInfoLoaded = true;
        } else {
            Log.e(LOG_TAG, "Not socket exception");
        }
    }

    @Override
    public void onMessage(byte[] data) {
        onMessage(new String(decompress(data)));
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            UplinkResponse response = new UplinkResponse(jsonObject);

            switch (response.mType) {
                case DISCONNECTED:
                    listener.onDisconnected(response.mPayload);
                    break;
                case FORBIDDEN:
                    listener.onForbidden(response.mPayload);
                    break;
                case MESSAGE_CHAT:
                    listener.onReceivedChatMessage(response);
                    break;
                case SERVER_MESSAGE:
                    listener.onServerMessage(response);
                    break;
                case SERVER_OBJECT:
                    listener.onServerObject(response);
                    break;
                case SERVICE_RESULT:
                    listener.onServiceResult(response);
                    break;
                case SUBSCRIBED:
                    setStatus(UplinkManager$UplinkStatus.CONNECTED);
                    listener.onSubscribed(this);

                    // Start pumping the heart beat!
                    handler.removeCallbacks(heartBeatRunnable);
                    handler.post(heartBeatRunnable);
                    break;
                case UNAUTHORIZED:
                    listener.onUnauthorized(response.mPayload);
                    break;
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Could not parse JSON server response", e);
        }
    }

    /**
     * Sends a message through the WebSocket connection
     *
     * @param message The message to send to the server through WebSocket
     */
    public void send(final String message) {
        webSocketClient.send(message);
    }

    /**
     * Sets the current connection status
     *
     * @param status The new connection status
     */
    private void setStatus(UplinkManager$UplinkStatus status) {
        Log.d(LOG_TAG, "Status " + status);
        this.status = status;
    }

    /**
     * Runnable that posts heartbeat messages on a delay
     */
    static class HeartBeatRunnable implements Runnable {
        final UplinkManager manager;

        HeartBeatRunnable(UplinkManager uplinkManager) {
            manager = uplinkManager;
        }

        public void run() {
            if (manager.status == UplinkManager$UplinkStatus.CONNECTED) {
                manager.send("{\"payload\":{},\"type\":\"heartbeat\"}");
                manager.handler.postDelayed(this, manager.heartBeatInterval * 1000);
            } else {
                manager.handler.removeCallbacks(this);
            }
        }
    }
}
