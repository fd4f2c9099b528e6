/*
 * Keeps one websocket connection to the uplink stream host, subscribes with the uplink hub, id and
 * token once connected, and passes incoming messages to an OnUplinkEventListener. The constructor
 * reads heartbeat, retry interval and retry limit from the shared game property and starts
 * connecting at once. Status changes go through setStatus, which sends local broadcasts when
 * entering or leaving CONNECTED. Disconnects and errors go through scheduleRetry, which posts
 * retryRunnable on a main-thread handler while autoReconnect is set. A "subscribed" reply resets
 * the retry count, notifies the listener, broadcasts, and restarts subscribeRunnable.
 */
package jp.talveren.rpgplus.uplink;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.codebutler.android_websockets.WebSocketClient;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.chat.data.ChatMessage;
import jp.talveren.rpgplus.common.model.json.UplinkInfo;
import jp.talveren.rpgplus.uplink.data.UplinkResponse;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;

import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.UplinkHeartbeatTask;
import unnamed.UplinkRetryRunnable;

public class UplinkManager implements WebSocketClient.Listener, CommandProtocol {

    /**
     * This class itself calls only onReceivedChatMessage, onSubscribed and onEventWithPayload. The
     * other callbacks are not invoked from within it.
     */
    public interface OnUplinkEventListener {
        void onEventWithPayload(JsonNode payload);
        void onForbidden(JsonNode payload);
        void onUnauthorized(JsonNode payload);
        void onReceivedChatMessage(ChatMessage message);
        void onDisconnected(JsonNode reason);
        void onSubscribed(UplinkManager uplinkManager, List<String> subscribedChannels);
    }

    public enum ConnectionState {
        CONNECTED,
        CONNECTING,
        DISCONNECTED
    }

    //intents for local broadcasting of connection status
    public static final String SUBSCRIBED_FILTER_STRING = "jp.talveren.uplink.subscribed";
    /**
     * Each broadcast reuses these shared Intent instances rather than creating new ones.
     */
    public static final Intent SUBSCRIBED_INTENT = new Intent(SUBSCRIBED_FILTER_STRING);

    public static final String CONNECTED_FILTER_STRING = "jp.talveren.uplink.connected";
    public static final Intent CONNECTED_INTENT = new Intent(CONNECTED_FILTER_STRING);

    public static final String DISCONNECTED_FILTER_STRING = "jp.talveren.uplink.disconnected";
    public static final Intent DISCONNECTED_INTENT = new Intent(DISCONNECTED_FILTER_STRING);

    public static final String TAG = UplinkManager.class.getSimpleName();
    /**
     * The same client is reused for every reconnect; connect() and onCommandSuccess call connect
     * on this instance.
     */
    public final WebSocketClient webSocketClient;
    /**
     * heartbeatTime and retryInterval are in milliseconds, converted from seconds in the
     * constructor.
     */
    public final int heartbeatTime;
    public final int retryInterval;

    public final int maxRetries;
    /**
     * Reset to 0 both in onConnect and on a "subscribed" reply with a payload.
     */
    public int connectionRetries = 0;

    /**
     * Held weakly so the manager does not keep the context alive. Once it is cleared, setStatus
     * sends no broadcasts and subscribed handling skips the listener call.
     */
    public final WeakReference<Context> contextRef;
    public UplinkInfo uplinkInfo;
    public final OnUplinkEventListener eventListener;
    /**
     * Both runnables receive this during field initialisation, before the constructor body runs.
     */
    public final Runnable retryRunnable = new UplinkRetryRunnable(this);
    public final Runnable subscribeRunnable = new UplinkHeartbeatTask(this);
    public final Handler handler;
    public ConnectionState status = ConnectionState.DISCONNECTED;
    /**
     * Set by connect() and cleared by disconnect(); scheduleRetry reposts the retry only while it
     * is true.
     */
    public boolean autoReconnect = false;

    public UplinkManager(Context context, UplinkInfo uplinkInfo, OnUplinkEventListener eventListener) {
        this.contextRef = new WeakReference<Context>(context);
        this.uplinkInfo = uplinkInfo;
        this.eventListener = eventListener;
        // Bound to the main looper, so retries and the subscribe runnable run on the main thread.
        handler = new Handler(Looper.getMainLooper());
        SharedGameProperty sgp = GameDataManager.INSTANCE.sharedGameProperty;
        // Seconds become milliseconds; for example, 30 becomes 30000.
        heartbeatTime = sgp.uplinkHeartbeatTime * 1000;
        retryInterval = sgp.uplinkRetryInterval * 1000;
        maxRetries = sgp.maxUplinkConnectionRetries;
        webSocketClient = new WebSocketClient(URI.create(
                String.format(
                        Locale.US,
                        "ws://%1$s:%2$d/websocket",
                        this.uplinkInfo.stream.hostname,
                        this.uplinkInfo.stream.port
                )
        ), this, null);
        // status starts as DISCONNECTED, so this call always begins a connection attempt.
        connect();
    }

    public static ConnectionState getStatus(UplinkManager manager) {
        return manager.status;
    }

    public static Runnable getRetryRunnable(UplinkManager manager) {
        return manager.retryRunnable;
    }

    public static int getHeartbeatTime(UplinkManager manager) {
        return manager.heartbeatTime;
    }

    public static Handler getHandler(UplinkManager manager) {
        return manager.handler;
    }

    public static boolean isAutoReconnect(UplinkManager manager) {
        return manager.autoReconnect;
    }

    public static int getConnectionRetries(UplinkManager manager) {
        return manager.connectionRetries;
    }

    /**
     * This is a post-increment, so it returns the count from before the increment.
     */
    public static int incrementConnectionRetries(UplinkManager manager) {
        return manager.connectionRetries++;
    }

    public static int getMaxRetries(UplinkManager manager) {
        return manager.maxRetries;
    }

    public static WeakReference<Context> getContextRef(UplinkManager manager) {
        return manager.contextRef;
    }

    public static Runnable getSubscribeRunnable(UplinkManager manager) {
        return manager.subscribeRunnable;
    }

    @Override
    public void onConnect() {
        // setStatus runs while the old status is not CONNECTED, so it sends CONNECTED_INTENT.
        setStatus(ConnectionState.CONNECTED);
        connectionRetries = 0;
        // The subscribe message is built by formatting. For example, hub h, id 7 and token t give
        // {"payload":{"hub":"h","id":"7","token":"t"},"type":"subscribe"}.
        String data = String.format(
                Locale.US,
                "{\"payload\":{\"hub\":\"%1$s\",\"id\":\"%2$s\",\"token\":\"%3$s\"},\"type\":\"subscribe\"}",
                uplinkInfo.hub,
                uplinkInfo.id,
                uplinkInfo.token
        );

        // send as a text frame
        webSocketClient.send(data);
    }

    @Override
    public void onMessage(byte[] data) {
        // GZIP_MAGIC is 0x8b1f, stored low byte first in a gzip stream, so the check is 0x1f then
        // 0x8b.
        if ((data.length >= 2) && (data[0] == (byte) GZIPInputStream.GZIP_MAGIC) && (data[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8))) {
            // Check for gzip magic number
            try (GZIPInputStream inStream = new GZIPInputStream(new ByteArrayInputStream(data))) {
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] tempBuffer = new byte[1024];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop. A read of 0 just loops
                // again.
                while (count >= 0) {
                    count = inStream.read(tempBuffer, 0, tempBuffer.length);
                    if (count > 0) {
                        outStream.write(tempBuffer, 0, count);
                    }
                }
                byte[] inflated = outStream.toByteArray();

                outStream.close();
                data = inflated;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Decoded with the platform default charset.
        String stringData = new String(data);
        CommonUtils.concatStringNoop("onMessage ", stringData);
        try {
            ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
            UplinkResponse uplinkResponse = mapper.readValue(stringData, UplinkResponse.class);
            String type = uplinkResponse.type;
            if ("loqui.message".equals(type)) {
                // The payload is a JsonNode, so it is serialised back to text and read again as a
                // ChatMessage.
                ChatMessage message = mapper.readValue(uplinkResponse.payload.toString(), ChatMessage.class);
                eventListener.onReceivedChatMessage(message);
            } else if ("subscribed".equals(type)) {
                // A "subscribed" reply without a payload is ignored entirely.
                if (uplinkResponse.payload != null) {
                    connectionRetries = 0;
                    Context context = contextRef.get();
                    if (context != null) {
                        List<String> channels = mapper.readValue(uplinkResponse.payload.toString(),
                                new TypeReference<List<String>>() {
                        });
                        eventListener.onSubscribed(this, channels);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(SUBSCRIBED_INTENT);
                        EventDetailsCommand.sendCommandIfInGuild(context, null);
                    }
                    // Removing before posting leaves a single pending instance, and it runs right
                    // away rather than after a delay.
                    handler.removeCallbacks(subscribeRunnable);
                    handler.post(subscribeRunnable);
                }
            } else if ("event_with_payload".equals(type)) {
                JsonNode payload = uplinkResponse.payload;
                eventListener.onEventWithPayload(payload);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisconnect(int i, String s) {
        // A remote close is handled the same as an error: mark DISCONNECTED and maybe schedule a
        // retry.
        scheduleRetry();
    }

    @Override
    public void onError(Exception e) {
        scheduleRetry();
    }

    @Override
    public void onMessage(String data) {
        CommonUtils.concatStringNoop("onMessage ", data);
        try {
            ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
            UplinkResponse uplinkResponse = mapper.readValue(data, UplinkResponse.class);
            String type = uplinkResponse.type;
            if ("loqui.message".equals(type)) {
                ChatMessage message = mapper.readValue(uplinkResponse.payload.toString(), ChatMessage.class);
                eventListener.onReceivedChatMessage(message);
            } else if ("subscribed".equals(type)) {
                if (uplinkResponse.payload != null) {
                    connectionRetries = 0;
                    Context context = contextRef.get();
                    if (context != null) {
                        List<String> channels = mapper.readValue(uplinkResponse.payload.toString(),
                                new TypeReference<List<String>>() {
                                });
                        eventListener.onSubscribed(this, channels);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(SUBSCRIBED_INTENT);
                        EventDetailsCommand.sendCommandIfInGuild(context, null);
                    }
                    handler.removeCallbacks(subscribeRunnable);
                    handler.post(subscribeRunnable);
                }
            } else if ("event_with_payload".equals(type)) {
                JsonNode payload = uplinkResponse.payload;
                eventListener.onEventWithPayload(payload);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * autoReconnect is set even if already connecting or connected. Only the DISCONNECTED state
     * starts a new connection, so repeated calls don't open a second one.
     */
    public void connect() {
        autoReconnect = true;
        if (status == ConnectionState.DISCONNECTED) {
            setStatus(ConnectionState.CONNECTING);
            webSocketClient.connect();
        }
    }

    public void disconnect() {
        autoReconnect = false;
        // status is assigned directly, bypassing setStatus, so no DISCONNECTED_INTENT is sent
        // here. Since autoReconnect is already false, a following onDisconnect changes nothing and
        // posts no retry.
        status = ConnectionState.DISCONNECTED;
        webSocketClient.disconnect();
        handler.removeCallbacks(retryRunnable);
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Reconnects the client directly without touching status or autoReconnect.
        webSocketClient.connect();
    }

    @Override
    public void onCommandError(CommandResponse response, String error, String message) {
    }

    public final void scheduleRetry() {
        // The status becomes DISCONNECTED even when no retry is posted. This sends
        // DISCONNECTED_INTENT only if it was CONNECTED.
        setStatus(ConnectionState.DISCONNECTED);
        // drop any pending retry before scheduling a new one
        handler.removeCallbacks(retryRunnable);
        // autoReconnect is cleared by disconnect()
        if (autoReconnect) {
            handler.postDelayed(retryRunnable, retryInterval);
        }
    }

    public boolean isConnected() {
        return status == ConnectionState.CONNECTED;
    }

    public static void sendRaw(UplinkManager manager, String data) {
        WebSocketClient client = manager.webSocketClient;
        client.send(data);
    }

    /**
     * Broadcasts only on transitions into or out of CONNECTED. CONNECTING→CONNECTED sends
     * CONNECTED_INTENT, CONNECTED→DISCONNECTED sends DISCONNECTED_INTENT, and
     * CONNECTING→DISCONNECTED sends nothing.
     */
    public final void setStatus(ConnectionState status) {
        CommonUtils.concatObjectNoop("Status ", status);
        Context context = contextRef.get();
        if (context != null) {
            if ((this.status == ConnectionState.CONNECTED) && (status == ConnectionState.DISCONNECTED)) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(DISCONNECTED_INTENT);
            } else if ((this.status != ConnectionState.CONNECTED) && (status == ConnectionState.CONNECTED)) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(CONNECTED_INTENT);
            }
        }
        // Assigned after the comparison so the old value can be checked. It is set even when the
        // context is gone.
        this.status = status;
    }

}
