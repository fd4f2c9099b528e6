package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.commandprotocol.ChatCommandProtocol;
import jp.talveren.rpgplus.chat.data.MutedChatUsersCommandResponse;

/**
 * Protocol of the mute list request that reports progress and errors through a presenter. The
 * returned list replaces the chat manager's muted users; subclasses react in onSuccess().
 */
public abstract class ChatCommandCallback extends ChatCommandProtocol<MutedChatUsersCommandResponse> {

    public ChatCommandCallback(WeakReference<? extends Context> context, ProgressErrorPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public void onSuccess(MutedChatUsersCommandResponse response) {
        // The list object is shared with the muted users screen's adapter, so its contents are
        // replaced in place.
        synchronized (ChatManager.instance.mutedUsers) {
            ChatManager.instance.mutedUsers.clear();
            ChatManager.instance.mutedUsers.addAll(response.mutedChatUsers);
        }
    }

    @Override
    public Class<MutedChatUsersCommandResponse> parseTo() {
        return MutedChatUsersCommandResponse.class;
    }
}
