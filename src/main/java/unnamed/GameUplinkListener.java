package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.data.ChatMessage;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.uplink.UplinkManager;

/**
 * The game controller's listener of the uplink (push) connection: payload events go to the
 * king-of-the-hill uplink manager, channel keys and chat messages go to ChatManager, the other
 * events need no action.
 */
public class GameUplinkListener implements UplinkManager.OnUplinkEventListener {
    public final CCGameController controller;

    /**
     * @param unused
     *            not used; kept for the controller's call
     */
    public GameUplinkListener(CCGameController controller, Object unused) {
        this.controller = controller;
    }

    @Override
    public void onEventWithPayload(JsonNode payload) {
        jp.talveren.rpgplus.kingofthehill.uplink.UplinkManager.getInstance().onEvent(payload);
    }

    @Override
    public void onForbidden(JsonNode payload) {
    }

    @Override
    public void onUnauthorized(JsonNode payload) {
    }

    /** On the main thread, where the chat screens read ChatManager's lists (the uplink calls from its own). */
    @Override
    public void onReceivedChatMessage(final ChatMessage message) {
        new Handler(Looper.getMainLooper()).post(() -> ChatManager.instance.addMessage(message));
    }

    @Override
    public void onDisconnected(JsonNode reason) {
    }

    @Override
    public void onSubscribed(UplinkManager uplinkManager, List<String> subscribedChannels) {
        ChatManager.instance.updateChannelKeys(subscribedChannels);
    }
}
