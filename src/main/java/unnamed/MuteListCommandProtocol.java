package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.commandprotocol.ChatCommandProtocol;
import jp.talveren.rpgplus.chat.data.MutedChatUsersCommandResponse;

/**
 * Replaces the chat manager's muted users with the mute list the server returned.
 */
public class MuteListCommandProtocol extends ChatCommandProtocol<MutedChatUsersCommandResponse> {

    public MuteListCommandProtocol(WeakReference<? extends Context> context) {
        super(context);
    }

    @Override
    public void onSuccess(MutedChatUsersCommandResponse response) {
        // The list object is shared with the muted users screen's adapter, so its contents are replaced in place.
        synchronized (ChatManager.instance.mutedUsers) {
            ChatManager.instance.mutedUsers.clear();
            ChatManager.instance.mutedUsers.addAll(response.mutedChatUsers);
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public Class<MutedChatUsersCommandResponse> parseTo() {
        return MutedChatUsersCommandResponse.class;
    }
}
