package jp.talveren.rpgplus.chat;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.rpgplus.chat.command.ChatPublishMessageCommand;
import jp.talveren.rpgplus.chat.command.ChatReportPlayerCommand;
import jp.talveren.rpgplus.chat.data.ChatMessage;
import jp.talveren.rpgplus.chat.data.ChatMessage.Channel;
import jp.talveren.rpgplus.chat.data.ChatUser;
import jp.talveren.rpgplus.chat.data.MutedChatUser;

import unnamed.CenteredDialog;
import unnamed.GameServices;
import unnamed.KothEventState;
import unnamed.ServerLogger;

/**
 * Process-wide chat state shared through instance: the channel keys, the per-channel message
 * lists, the listeners, the unread flags and the mute list.
 */
public class ChatManager {
    public static final ChatManager instance = new ChatManager();

    public String guildChannelKey;
    public String warChannelKey;
    public ChatMessage.Channel currentChannel;

    public final List<MutedChatUser> mutedUsers = new ArrayList<>();
    // store chat messages and chat listeners here.
    public final Map<ChatMessage.Channel, List<ChatMessage>> messagesByChannel = new HashMap<>();
    public final Map<ChatMessage.Channel, LinkedList<ChatMessageListener>> listenersByChannel = new HashMap<>();
    public final Set<ChatMessage.Channel> unreadChannels = new HashSet<>();

    /**
     * Only GUILD and WAR get listener lists. addListener, removeListener, addMessage and markRead
     * all look these lists up, so they need one of these two channels.
     */
    public ChatManager() {
        currentChannel = ChatMessage.Channel.GUILD;
        listenersByChannel.put(ChatMessage.Channel.GUILD, new LinkedList<ChatMessageListener>());
        listenersByChannel.put(ChatMessage.Channel.WAR, new LinkedList<ChatMessageListener>());
    }

    public final Channel channelForKey(String channelL){
        // "battle" is tested first, so a key containing both words maps to WAR. A key containing
        // neither gives null, and callers log it and skip it.
        if (channelL.contains("battle")) {
            return ChatMessage.Channel.WAR;
        } else if (channelL.contains("guild")) {
            return ChatMessage.Channel.GUILD;
        }

        return null;
    }

    /**
     * @return  The guild channel's messages, or an empty list if no guild channel key is set
     */
    public List<ChatMessage> getGuildHistory() {
        // The empty list is new and not stored, so changes to it never reach the manager. Once a
        // key is set, the live cached list is returned.
        if (guildChannelKey == null) {
            return new ArrayList<>();
        }
        return messagesByChannel.get(ChatMessage.Channel.GUILD);
    }

    public List<ChatMessage> getWarHistory() {
        if(warChannelKey == null) {
            return new ArrayList<>();
        } else {
            return messagesByChannel.get(ChatMessage.Channel.WAR);
        }
    }

    public void removeListener(ChatMessage.Channel context, ChatMessageListener listener) {
        listenersByChannel.get(context).remove(listener);
    }

    /**
     * With no war key, this clears a throwaway list, but listeners are still told that WAR was
     * read.
     */
    public void clearWarMessages() {
        getWarHistory().clear();
        markRead(Channel.WAR);
    }

    /**
    * Sets the channel keys used for publishing. If necessary, creates the in-memory
    * storage for the chat messages of each channel.
    */
    public void updateChannelKeys(List<String> channelKeys) {
        for (String channel : channelKeys) {
            ChatMessage.Channel channelL = channelForKey(channel);
            if (channelL == null) {
                ServerLogger.logError(ChatManager.class.getSimpleName(), "Unknown channel key received when updating channels: " + channel);
                continue;
            }

            if(channelL.equals(Channel.WAR)) {
                warChannelKey = channel;
            } else if(channelL.equals(Channel.GUILD)) {
                guildChannelKey = channel;
            }

            boolean isChannelCached = messagesByChannel.containsKey(channelL);

            if(!isChannelCached) {
                // if we aren't yet tracking this channel, create a storage mechanism
                messagesByChannel.put(channelL, new ArrayList<ChatMessage>());
            }
        }

    }

    public void publishMessage(WeakReference<Context> context, ChatMessage.Channel channel, String message) {
        switch(channel) {
            case GUILD:
                new ChatPublishMessageCommand(context, guildChannelKey, message).execute();
                break;
            case WAR:
                new ChatPublishMessageCommand(context, warChannelKey, message).execute();
                break;
        }
    }

    public void addListener(ChatMessage.Channel context, ChatMessageListener listener) {
        // addFirst means the most recently added listener is notified first.
        listenersByChannel.get(context).addFirst(listener);
    }

    /**
     * The single message goes through the mute filter. A message with a null sender or sender id,
     * or one from a muted user, is dropped before it is stored or announced.
     */
    public void addMessage(ChatMessage message) {
        ChatMessage.Channel channel = message.channel;
        List<ChatMessage> channelMessages = messagesByChannel.get(channel);

        ArrayList<ChatMessage> wrapper = new ArrayList<ChatMessage>();
        wrapper.add(message);

        List<ChatMessage> dupes = filterMutedMessages(wrapper);

        ChatMessage actualMessage = dupes.isEmpty() ? null : dupes.get(0);
        if (actualMessage == null) {
            // the sender is muted or the message is invalid
            return;
        }

        // if we haven't created a list for this channel, create one.
        if(channelMessages == null) {
            List<ChatMessage> temp = new ArrayList<>();
            temp.add(actualMessage);
            messagesByChannel.put(channel, temp);
        } else {
            channelMessages.add(actualMessage);
        }

        // A stored message always marks its channel unread, even if a listener has shown it; only
        // markRead clears the flag.
        unreadChannels.add(channel);

        for (ChatMessageListener listener : listenersByChannel.get(channel)) {
            listener.onAddMessage(actualMessage);
        }
    }

    public void markRead(Channel channel) {
        unreadChannels.remove(channel);

        for (ChatMessageListener listener : listenersByChannel.get(channel)) {
            listener.onMessagesRead(channel);
        }
    }

    public boolean hasUnread(ChatMessage.Channel channel) {
        return unreadChannels.contains(channel);
    }

    public static interface ChatMessageListener {

        void onClear();

        void onAddMessage(ChatMessage message);

        void onLoadMessages(List<ChatMessage> messages);

        void onMessagesRead(ChatMessage.Channel channel);
    }

    public void reportPlayer(CenteredDialog dialogView, ChatUser chatUser, String channelID) {
        new ChatReportPlayerCommand(dialogView, chatUser, channelID).execute();
    }

    /**
     * This returns a new list in input order and leaves the argument untouched. Muted ids are
     * compared through toString against the sender's string id.
     */
    public final List<ChatMessage> filterMutedMessages(List<ChatMessage> messages) {
        // remove all chat messages from muted users
        List<ChatMessage> intermediary = new ArrayList<>();
        for (ChatMessage message : messages) {
            if(message == null || message.sender == null || message.sender.id == null) {
                continue;
            }

            boolean isMuted = false;
            for (MutedChatUser mutedUser : mutedUsers) {
                if(mutedUser != null && mutedUser.id != null) {
                    if(message.sender.id.equals(mutedUser.id.toString())) {
                        isMuted = true;
                        break;
                    }
                }
            }

            if(!isMuted) {
                intermediary.add(message);
            }
        }
        return intermediary;
    }

    /**
     * @param serverDateMessagesMap A mapping of channel key --> chat messages.
     */
    public void updateMessages(Map<String, List<ChatMessage>> serverDateMessagesMap) {
        // A null map leaves all stored state unchanged.
        if (serverDateMessagesMap == null) {
            return;
        }

        // Saved message counts per channel, stored as "CHANNEL:count" pairs.
        Map<Channel, Integer> lastReadMessages = new HashMap<>();
        // The expected format is "NAME:count" pairs joined by commas. A name that is not an exact
        // Channel constant makes Enum.valueOf throw. A pair without ":" or with a non-numeric
        // count also throws.
        String savedMessageCountStr = GameServices.getUpdateManager().preferences.getString("kothChatCounts", "");
        if (!savedMessageCountStr.equals("")) {
            String[] savedMessageCounts = savedMessageCountStr.split(",");
            for (String savedMessageCount : savedMessageCounts) {
                String[] countComponents = savedMessageCount.split(":");
                String channelName = countComponents[0];
                Integer messageCount = Integer.valueOf(countComponents[1]);
                lastReadMessages.put(Enum.valueOf(Channel.class, channelName), messageCount);
            }
        }

        // Ignore the saved war count if a war isn't in progress
        if (!KothEventState.getInstance().isWarInProgress()) {
            lastReadMessages.remove(Channel.WAR);
        }

        for (String key : serverDateMessagesMap.keySet()) {
            ChatMessage.Channel channelChat = channelForKey(key);

            if (channelChat == null) {
                ServerLogger.logError(ChatManager.class.getSimpleName(), "Unknown channel key received when updating messages: " + key);
                continue;
            }

            List<ChatMessage> chatMessages = serverDateMessagesMap.get(key);

            if (chatMessages == null) {
                ServerLogger.logError(ChatManager.class.getSimpleName(), "Received a null message list for channel key: " + key);
                continue;
            }

            List<ChatMessage> wrapper = filterMutedMessages(chatMessages);

            // sort messages oldest -> newest
            Collections.sort(wrapper, new MessageTimeComparator());

            // The whole stored list is replaced, so messages added earlier through addMessage are
            // dropped.
            messagesByChannel.put(channelChat, wrapper);

            // see if we have any new messages on the channel

            Integer lastReadForChannel = lastReadMessages.get(channelChat);
            if (lastReadForChannel == null) {
                // default saved message numbers to zero, otherwise an unread message won't
                // appear
                lastReadForChannel = 0;
            }
            // This compares against the unfiltered server count, so muted messages also count.
            // With 5 saved and 7 received, of which 3 are muted, the channel is marked unread even
            // though only 4 are stored.
            if (chatMessages.size() > lastReadForChannel) {
                unreadChannels.add(channelChat);
            }
        }

    }

    private class MessageTimeComparator implements Comparator<ChatMessage> {

        @Override
        public int compare(ChatMessage chat1, ChatMessage chat2) {
            // This returns only the sign of the difference rather than casting it to int, which
            // would truncate gaps in milliseconds that fall outside int range.
            long diff = chat1.createdOnDate.getTime() - chat2.createdOnDate.getTime();
            return diff < 0 ? -1 : (diff == 0 ? 0 : 1);
        }
    }
}
