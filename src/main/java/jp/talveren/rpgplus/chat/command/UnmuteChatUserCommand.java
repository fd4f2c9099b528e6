/*
 * Sends the unmute_player chat command with one user id and, on success, replaces the locally
 * stored muted-user list with the mute_list the server returns. The command supplies the name and
 * parameters. Its protocol parses the response into the private response class and updates
 * ChatManager.instance.mutedUsers before any subclass's no-argument onSuccess() runs.
 */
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
 * Unmutes a chat user and stores the muted users list returned by the server.
 */
public class UnmuteChatUserCommand extends ChatCommand {
    public static final String COMMAND_NAME = "unmute_player";

    public final long chatUserToUnmuteId;

    public UnmuteChatUserCommand(WeakReference<? extends Context> contextReference, UnmuteChatUserCommandProtocol commandProtocol, ProgressErrorPresenter progressErrorPresenter, long chatUserToUnmuteId) {
        super(contextReference, commandProtocol, progressErrorPresenter);
        this.chatUserToUnmuteId = chatUserToUnmuteId;
    }

    @Override
    public List<Object> getParameters() {
        List<Object> parameters = new ArrayList<>();
        // The id is the only parameter, boxed to a Long in a one-element list.
        parameters.add(chatUserToUnmuteId);
        return parameters;
    }

    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }

    public abstract static class UnmuteChatUserCommandProtocol extends ChatCommandProtocol<UnmuteChatUserCommandResponse> {
        public UnmuteChatUserCommandProtocol(WeakReference<Context> contextReference, ProgressErrorPresenter progressErrorPresenter) {
            super(contextReference, progressErrorPresenter);
        }

        @Override
        public Class<UnmuteChatUserCommandResponse> parseTo() {
            return UnmuteChatUserCommandResponse.class;
        }

        @Override
        public final void onSuccess(UnmuteChatUserCommandResponse response) {
            ChatManager chatManager = ChatManager.instance;
            List<MutedChatUser> mutedChatUsers = response.mutedChatUsers;
            List<MutedChatUser> storedMutedChatUsers = chatManager.mutedUsers;
            // Cleared and refilled in place rather than replaced, so code holding this same list
            // object sees the new contents.
            storedMutedChatUsers.clear();
            storedMutedChatUsers.addAll(mutedChatUsers);
        }
    }

    private static class UnmuteChatUserCommandResponse {
        @JsonProperty("mute_list")
        public List<MutedChatUser> mutedChatUsers = new ArrayList<>();
    }
}
