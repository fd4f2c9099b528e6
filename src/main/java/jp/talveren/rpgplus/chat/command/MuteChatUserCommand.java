package jp.talveren.rpgplus.chat.command;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.commandprotocol.ChatCommandProtocol;
import jp.talveren.rpgplus.chat.data.MutedChatUser;

import unnamed.ProgressErrorPresenter;

/**
 * Sends one user id to mute. The response carries the full mute list, not just the added user.
 */
public class MuteChatUserCommand extends ChatCommand {

    public static final String COMMAND_NAME = "mute_player";

    private static class MuteChatUserCommandResponse {
        @JsonProperty("mute_list")
        public List<MutedChatUser> mutedChatUsers;

        public MuteChatUserCommandResponse() {
            // This defaults to an empty list, so a response without mute_list empties the local
            // mute list instead of failing in addAll.
            mutedChatUsers = new ArrayList<MutedChatUser>();
        }
    }

    public final String chatUserToMuteId;

    public MuteChatUserCommand(WeakReference< Context > weakReference, MuteChatUserCommandProtocol protocol,
                               ProgressErrorPresenter progressBarManager, String id) {
        super(weakReference, protocol, progressBarManager);
        chatUserToMuteId = id;
    }

    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }

    @Override
    public List< Object > getParameters() {
        List< Object > params = new ArrayList<>();
        params.add(chatUserToMuteId);
        return params;
    }

    public abstract static class MuteChatUserCommandProtocol extends ChatCommandProtocol< MuteChatUserCommandResponse > {
        public MuteChatUserCommandProtocol(WeakReference< Context > weakReference,
                ProgressErrorPresenter progressBarManager) {
            super(weakReference, progressBarManager);
        }

        @Override
        public Class< MuteChatUserCommandResponse > parseTo() {
            return MuteChatUserCommandResponse.class;
        }

        @Override
        public final void onSuccess(MuteChatUserCommandResponse result) {
            ChatManager chatManager = ChatManager.instance;
            List<MutedChatUser> mutedChatUsers = result.mutedChatUsers;

            // The list is cleared and refilled in place rather than reassigned, since mutedUsers
            // is final and others may hold it.
            chatManager.mutedUsers.clear();
            chatManager.mutedUsers.addAll(mutedChatUsers);
        }
    }
}
