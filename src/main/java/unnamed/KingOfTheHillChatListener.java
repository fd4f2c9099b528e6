/*
 * Forwards chat events to the King of the Hill screen. A new message or a channel marked read
 * schedules an update through the activity's view updater, while clearing and loading messages do
 * nothing.
 */
package unnamed;

import java.util.List;

import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.data.ChatMessage;
import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;

/**
 * Chat listener that schedules a King of the Hill view update when a message is added or read.
 */
public class KingOfTheHillChatListener implements ChatManager.ChatMessageListener {

    public final KingOfTheHillActivity activity;

    public KingOfTheHillChatListener(final KingOfTheHillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        
    }

    @Override
    public void onLoadMessages(List<ChatMessage> messages) {
        
    }

    @Override
    public void onAddMessage(ChatMessage message) {
        // Both handlers make the same call, so a new message and a read receipt refresh the screen
        // the same way.
        KingOfTheHillActivity.KothViewUpdater.scheduleUpdate(KingOfTheHillActivity.getViewUpdater(activity));
    }

    @Override
    public void onMessagesRead(ChatMessage.Channel channel) {
        KingOfTheHillActivity.KothViewUpdater.scheduleUpdate(KingOfTheHillActivity.getViewUpdater(activity));
    }
}
