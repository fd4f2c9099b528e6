package jp.talveren.rpgplus.chat.command;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.chat.commandprotocol.BaseChatCommandProtocol;

import unnamed.DialogBuilder;
import unnamed.ProgressErrorPresenter;
import unnamed.WaitDialog;

/**
 * Sends the channel key and then the text. Ban errors are turned into a dialog.
 */
public class ChatPublishMessageCommand extends ChatCommand {

    public static final String CHAT_PUBLISH_MESSAGE = "publish_message";

    public final String channelKey;
    public final String message;

    public ChatPublishMessageCommand(WeakReference<Context> context, String channel, String message) {
        super(context, new ChatPublishMessageCommandProtocol(context, null));
        this.channelKey = channel;
        this.message = message;
    }

    @Override
    public String getCommandName() {
        return CHAT_PUBLISH_MESSAGE;
    }

    @Override
    public List<Object> getParameters() {
        List<Object> params = new ArrayList<>();
        params.add(channelKey);
        params.add(message);
        return params;
    }

    /**
     * This is the error body. expire_time is either "forever" or a value inserted as-is into the
     * ban message.
     */
    private static class ChatResponse {
        @JsonProperty(value = "reason")
        public String reason;
        @JsonProperty(value = "expire_time")
        public String expireTime;

        public ChatResponse() {
        }
    }

    private static class ChatPublishMessageCommandProtocol extends BaseChatCommandProtocol<Object, ChatResponse> {

        public static final String BANNED_PLAYER_REASON = "BANNED_PLAYER";
        public static final String FOREVER_TIME = "forever";

        public ChatPublishMessageCommandProtocol(WeakReference<Context> context, ProgressErrorPresenter progressBarManager) {
            super(context, progressBarManager);
        }

        @Override
        public String getErrorObjectKey() {
            return null;
        }

        @Override
        public Class<Object> parseTo() {
            return Object.class;
        }

        @Override
        public void onSuccess(Object result) {

        }

        @Override
        public void onSuccess() {
            // Both success and error paths dismiss the wait dialog.
            WaitDialog.close();
        }

        @Override
        public Class<ChatResponse> parseErrorTo() {
            return ChatResponse.class;
        }

        @Override
        public boolean onError(ChatResponse error) {
            WaitDialog.close();

            Context context = contextRef.get();

            if (context == null || error == null) {
                return false;
            }

            // Matching is case-insensitive, and a null reason simply falls through to false.
            if (BANNED_PLAYER_REASON.equalsIgnoreCase(error.reason)) {
                String banMessage;
                String expireTime = error.expireTime;
                if (FOREVER_TIME.equalsIgnoreCase(expireTime)) {
                    banMessage = context.getString(R.string.banned_from_chat_permanently);
                }
                else {
                    banMessage = context.getString(R.string.banned_from_chat_n, expireTime);
                }
                DialogBuilder dialog = new DialogBuilder(context);
                dialog.setTitleResId(R.string.error_title);
                dialog.message = banMessage;
                dialog.show3();

                return true;
            }

            return false;
        }
    }
}
