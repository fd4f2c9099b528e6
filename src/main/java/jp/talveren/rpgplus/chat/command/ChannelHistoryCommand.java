package jp.talveren.rpgplus.chat.command;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.core.type.TypeReference;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.commandprotocol.ChatCommandProtocol;
import jp.talveren.rpgplus.chat.data.ChatMessage;

import unnamed.CommonUtils;
import unnamed.GameServices;
import unnamed.ProgressErrorPresenter;

/**
 * This requests up to 200 messages per channel from the last 24 hours. The result replaces
 * ChatManager's stored history for each channel returned.
 */
public class ChannelHistoryCommand extends ChatCommand {

    public static final int MAX_NUM_MESSAGES = 200;
    public static final String TAG = ChannelHistoryCommand.class.getSimpleName();

    public static final String CHAT_METHOD_CHANNEL_HISTORY = "channels_history";

    public ChannelHistoryCommand(WeakReference<? extends Context> context) {
        super(context, new ChannelHistoryCommandProtocol(context));
    }

    public ChannelHistoryCommand(WeakReference<? extends Context> context, ChannelHistoryCommandProtocol protocol) {
        super(context, protocol);
    }

    @Override
    public List<Object> getParameters() {
        // The parameter order is count, window start, window end, all in seconds. For example,
        // with now = 1,000,000 the start is 913,600.
        List<Object> arrayObjects = new ArrayList<>();

        arrayObjects.add(MAX_NUM_MESSAGES);

        long localTime = GameServices.messageCenter.nowSeconds();
        long secondsPerDay = 24 * 60 * 60;

        long dayInPast = localTime - secondsPerDay;
        arrayObjects.add(dayInPast);
        arrayObjects.add(localTime);

        return arrayObjects;
    }

    public static class ChannelHistoryResult {
        @JsonIgnore
        public Map<String, List<ChatMessage>> channelChatMessageHistory;

        /**
         * Jackson calls this for the "channels_history" field. If conversion fails, the error is
         * reported and the map stays null, which updateMessages ignores, so the cached messages
         * survive.
         */
        @JsonSetter(ChannelHistoryCommand.CHAT_METHOD_CHANNEL_HISTORY)
        public void setChannelsHistory(Object channelsHistory) {
            try {
                channelChatMessageHistory = RPGPlusApplication.getObjectMapper().convertValue(channelsHistory, new TypeReference<Map<String, List<ChatMessage>>>() {
                });
            }
            catch (IllegalArgumentException e) {
                android.util.Log.e(TAG, "channels_history value is invalid: ", e);
            }
        }
    }


    public static class ChannelHistoryCommandProtocol extends ChatCommandProtocol<ChannelHistoryResult> {

        public ChannelHistoryCommandProtocol(WeakReference<? extends Context> context) {
            super(context);
        }

        public ChannelHistoryCommandProtocol(WeakReference<? extends Context> context, ProgressErrorPresenter progressBarManager) {
            super(context, progressBarManager);
        }

        @Override
        public final void onSuccess(ChannelHistoryResult result) {
            ChatManager.instance.updateMessages(result.channelChatMessageHistory);
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public Class<ChannelHistoryResult> parseTo() {
            return ChannelHistoryResult.class;
        }
    }

    @Override
    public String getCommandName() {
        return CHAT_METHOD_CHANNEL_HISTORY;
    }
}
