package unnamed;

import android.view.View;
import android.widget.ImageView;

import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.data.ChatMessage;
import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;

/**
 * Shows the King of the Hill chat tab's notification icon while the war or the guild channel
 * has unread messages, and hides it otherwise. Posted on the icon, so it runs on the UI thread.
 */
public class NotificationIconUpdater implements Runnable {
    public final KingOfTheHillActivity.KothViewUpdater viewUpdater;

    public NotificationIconUpdater(KingOfTheHillActivity.KothViewUpdater viewUpdater) {
        this.viewUpdater = viewUpdater;
    }

    @Override
    public void run() {
        ImageView icon = viewUpdater.notificationIcon;
        if (icon == null) {
            return;
        }
        ChatManager chat = ChatManager.instance;
        boolean unread = chat.hasUnread(ChatMessage.Channel.WAR) || chat.hasUnread(ChatMessage.Channel.GUILD);
        // INVISIBLE keeps the icon's place in the tab.
        icon.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
    }
}
