/*
 * Shows a chat screen with two message lists, one per ChatMessage channel (GUILD and WAR),
 * switched by tabs, with a message box and send and reconnect buttons. The fragment owns both
 * message lists: ChatListener instances registered with ChatManager rewrite them, and
 * ChatMessageAdapter instances built over the same lists render them. Every change ends in
 * ChatViewHolder.update, whether it comes from a chat callback, a local broadcast or a tab switch,
 * and update posts an UplinkStatusRefresher to the UI thread. onCreateView builds the holder,
 * receiver and listeners, onResume registers them and onPause removes the same instances.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.command.SubscribeCommand;
import jp.talveren.rpgplus.chat.data.ChatMessage;
import jp.talveren.rpgplus.chat.data.ChatUser;
import jp.talveren.rpgplus.common.ui.RadioCollection;
import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class KingOfTheHillChatFragment extends Fragment {
    /**
     * Shared formatter for each row's timestamp, using the default locale's time-only style.
     */
    public static final DateFormat timeFormat = DateFormat.getTimeInstance();
    /**
     * Filled once in the static block; any of its five actions makes the receiver refresh the
     * views.
     */
    public static IntentFilter actionFilter;

    static {
        actionFilter = new IntentFilter();
        actionFilter.addAction("jp.talveren.uplink.subscribed");
        actionFilter.addAction("jp.talveren.uplink.disconnected");
        actionFilter.addAction("jp.talveren.kingofthehill.war_started");
        actionFilter.addAction("jp.talveren.kingofthehill.war_ended");
        actionFilter.addAction("jp.talveren.kingofthehill.war_result_received");
    }

    /**
     * The adapters display these lists directly, and ChatListener callbacks and prepare change
     * their contents in place. The fields are final, so the list objects outlive any single view.
     */
    public final List<ChatMessage> guildMessages = new ArrayList<ChatMessage>();
    public final List<ChatMessage> warMessages = new ArrayList<ChatMessage>();
    /**
     * Null until onCreateView runs, so onResume and onPause depend on the view having been created
     * first.
     */
    public ChatViewHolder chatViews = null;
    public ChatBroadcastReceiver receiver;
    public ChatListener guildListener = null;
    public ChatListener warListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved by name through ResourceIds. attachToRoot is false because the
        // fragment manager adds the returned view itself.
        View chatView = inflater.inflate(ResourceIds.getLayout("king_of_the_hill_chat"), container, false);

        // prepare has to run before anything calls update, because it looks up every child view
        // and attaches the adapters.
        chatViews = new ChatViewHolder(chatView, guildMessages, warMessages);
        chatViews.prepare();

        // Kept in fields so that onPause removes exactly the instances that onResume added.
        receiver = new ChatBroadcastReceiver(chatViews);
        guildListener = new ChatListener(guildMessages, chatViews);
        warListener = new ChatListener(warMessages, chatViews);

        return chatView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes at once, because no receiver or listener was registered while paused and state
        // may have changed in that time.
        chatViews.update();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, actionFilter);
        // Each listener is tied to one channel and fills only its own list.
        ChatManager.instance.addListener(ChatMessage.Channel.GUILD, guildListener);
        ChatManager.instance.addListener(ChatMessage.Channel.WAR, warListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume, so while paused no chat callback or broadcast reaches the views.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        ChatManager chatManager = ChatManager.instance;
        chatManager.removeListener(ChatMessage.Channel.GUILD, guildListener);
        chatManager.removeListener(ChatMessage.Channel.WAR, warListener);
    }

    /**
     * Ignores the intent's action and extras; every broadcast matching actionFilter leads to the
     * same full refresh.
     */
    private static class ChatBroadcastReceiver extends BroadcastReceiver {
        public final ChatViewHolder chatViews;

        public ChatBroadcastReceiver(ChatViewHolder chatViews) {
            this.chatViews = chatViews;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            chatViews.update();
        }
    }

    /**
     * Finds and wires the chat views and holds the tab, notification and list state. It is an
     * inner class so that update can reach the fragment's isAdded and getActivity.
     */
    class ChatViewHolder implements ViewUpdater {
        public final List<ChatMessage> guildMessages;
        public final List<ChatMessage> warMessages;
        public final View root;
        public ListView guildList;
        public ListView warList;
        public ImageView guildNotification;
        public ImageView warNotification;
        public View guildTab;
        public View warTab;
        public RadioCollection tabs;
        public ChatMessageAdapter guildAdapter;
        public ChatMessageAdapter warAdapter;
        /**
         * Set true only at the end of prepare; refreshVisibility checks it before marking messages
         * read.
         */
        public boolean prepared = false;
        public View tabLayout;
        /**
         * Kept so the id can be compared with RadioCollection's selected id when the war tab is
         * hidden.
         */
        public int warTabId;

        public ChatViewHolder(View root, List<ChatMessage> guildMessages, List<ChatMessage> warMessages) {
            this.root = root;
            this.guildMessages = guildMessages;
            this.warMessages = warMessages;
            guildAdapter = new ChatMessageAdapter(root.getContext(), guildMessages);
            warAdapter = new ChatMessageAdapter(root.getContext(), warMessages);
        }

        /**
         * Binds the tabs, wires the input, seeds both lists from ChatManager history and opens the
         * remembered tab. Only after that does it attach the adapters.
         */
        public void prepare() {
            warTabId = ResourceIds.getId("war_chat_tab");
            warTab = root.findViewById(warTabId);
            guildTab = root.findViewById(ResourceIds.getId("guild_chat_tab"));
            warList = (ListView) root.findViewById(ResourceIds.getId("war_chat_list"));
            guildList = (ListView) root.findViewById(ResourceIds.getId("guild_chat_list"));
            warNotification = (ImageView) root.findViewById(ResourceIds.getId("war_chat_notification"));
            guildNotification = (ImageView) root.findViewById(ResourceIds.getId("guild_chat_notification"));
            tabLayout = root.findViewById(ResourceIds.getId("tab_layout"));
            tabs = new RadioCollection();
            // Each tab header is bound with a callback that shows or hides that tab's message
            // list, not the header itself.
            tabs.bindRadio(warTab, new TabCallback(warList, this));
            tabs.bindRadio(guildTab, new TabCallback(guildList, this));
            View sendButton = root.findViewById(ResourceIds.getId("send"));
            EditText messageInput = (EditText) root.findViewById(ResourceIds.getId("message"));
            sendButton.setOnClickListener(new SendClickListener(this, messageInput));
            root.findViewById(ResourceIds.getId("reconnect")).setOnClickListener(new ReconnectClickListener());
            messageInput.addTextChangedListener(new MessageTextWatcher(sendButton));
            // Starts disabled because MessageTextWatcher only reacts to later text changes.
            sendButton.setEnabled(false);
            int count;
            List<ChatMessage> guildHistory = ChatManager.instance.getGuildHistory();
            // Cleared before copying, because the lists outlive the view and onCreateView can run
            // again for the same fragment.
            guildMessages.clear();
            guildMessages.addAll(guildHistory);
            guildAdapter.notifyDataSetChanged();

            count = guildHistory.size();
            // With 25 history messages, count - 1 = 24 selects the newest row.
            guildList.setSelection(count - 1);

            List<ChatMessage> warHistory = ChatManager.instance.getWarHistory();
            warMessages.clear();
            warMessages.addAll(warHistory);
            warAdapter.notifyDataSetChanged();

            count = warHistory.size();
            warList.setSelection(count - 1);

            // Reopens the tab for the channel last stored by TabCallback.onSelected. Ordinal 1
            // leads to the war tab and any other ordinal to the guild tab.
            if (ChatManager.instance.currentChannel.ordinal() != 1) {
                guildTab.performClick();
            } else {
                warTab.performClick();
            }

            guildList.setAdapter(guildAdapter);
            warList.setAdapter(warAdapter);
            // Positions each list on its last item again now that the adapters are attached.
            guildList.setSelection(guildMessages.size() - 1);
            warList.setSelection(warMessages.size() - 1);
            prepared = true;
        }

        /**
         * Decided by which list is on screen, not by the tab state. isShown is false unless the
         * war list and all its ancestors are visible, so any hidden state yields GUILD.
         */
        public ChatMessage.Channel getSelectedChannel() {
            ListView warListView = (ListView) root.findViewById(ResourceIds.getId("war_chat_list"));
            return warListView.isShown() ? ChatMessage.Channel.WAR : ChatMessage.Channel.GUILD;
        }

        /**
         * Callable from any thread. It returns early when the fragment is not added or has no
         * activity, and runOnUiThread runs the refresher at once when already on the UI thread.
         */
        public void update() {
            if (!isAdded()) {
                return;
            }
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new UplinkStatusRefresher(this));
            }
        }

        /**
         * The war tab stays visible only while KothEventState reports a war in progress. If it is
         * hidden while selected, clicking the guild tab moves the selection off it.
         */
        public final void refreshVisibility() {
            KothEventState kothEventState = KothEventState.getInstance();
            if (kothEventState.isWarInProgress()) {
                warTab.setVisibility(View.VISIBLE);
            } else {
                warTab.setVisibility(View.GONE);
                if (tabs.getSelectedId() == warTabId) {
                    guildTab.performClick();
                }
            }

            if (prepared) {
                // Marking the shown channel read comes before the unread checks below, so its dot
                // clears in the same pass.
                ChatManager.instance.markRead(getSelectedChannel());
            }

            warNotification.setVisibility(ChatManager.instance.hasUnread(ChatMessage.Channel.WAR) ? View.VISIBLE : View.INVISIBLE);
            guildNotification.setVisibility(ChatManager.instance.hasUnread(ChatMessage.Channel.GUILD) ? View.VISIBLE : View.INVISIBLE);

            guildTab.setVisibility(View.VISIBLE);
        }

        /**
         * Toggles a layout found by id between VISIBLE and GONE; with GONE the layout also gives
         * up its space.
         */
        public static void setUplinkDisconnectedVisible(ChatViewHolder chatViews, boolean toShow) {
            View uplinkDisconnected = chatViews.root.findViewById(ResourceIds.getId("uplink_disconnected_layout"));
            if (toShow) {
                uplinkDisconnected.setVisibility(View.VISIBLE);
            } else {
                uplinkDisconnected.setVisibility(View.GONE);
            }
        }

        public static void setMessageLayoutVisible(ChatViewHolder chatViews, boolean toShow) {
            View messageLayout = chatViews.root.findViewById(ResourceIds.getId("message_layout"));
            if (toShow) {
                messageLayout.setVisibility(View.VISIBLE);
            } else {
                messageLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Each row shows the sender's name, with the guild tag when one is known, the time it was
         * sent and the body.
         */
        class ChatMessageAdapter extends ArrayAdapter<ChatMessage> {
            public ChatMessageAdapter(Context context, List<ChatMessage> messages) {
                // The -1 resource id is never inflated, because getView inflates its own row
                // layout.
                super(context, -1, messages);
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(ResourceIds.getLayout("king_of_the_hill_chat_list_item"), parent, false);
                    // The name label's original colors are stored as the row's tag, once, when the
                    // row is first inflated.
                    convertView.setTag(((TextView) convertView.findViewById(ResourceIds.getId("name"))).getTextColors());
                }
                KothEventState kothEventState = KothEventState.getInstance();
                ChatMessage message = getItem(position);

                final TextView nameLabel = (TextView) convertView.findViewById(ResourceIds.getId("name"));
                // Recycled rows are reset to those stored colors first, so a row reused from a
                // colored sender does not keep that color for a sender with no side color.
                nameLabel.setTextColor((ColorStateList) convertView.getTag());
                final ChatUser sender = message.sender;
                String senderName = sender.name;
                StringBuilder builder = new StringBuilder(senderName);
                String senderGuildTag = kothEventState.getGuildTag(sender.metadata.guildId);
                // A guild tag is added in parentheses after the name only when KothEventState
                // returns one.
                if (senderGuildTag != null) {
                    CommonUtils.appendThreeStrings(builder, "  (", senderGuildTag, ")");
                }
                nameLabel.setText(builder.toString());
                nameLabel.setOnClickListener(new SenderClickListener(message));
                String guildId = sender.metadata.guildId;
                // Without a guild ID no side is looked up, and the name keeps the default colors
                // restored above.
                if (guildId == null) {
                    ChatMessageAdapter.class.getSimpleName();
                    String warning = "No guild ID set for user '" + senderName + "'.";
                } else {
                    TileColor side = kothEventState.getGuildSide(guildId);
                    int nameColor = kothEventState.getFlagColor(side);
                    // Only a positive value from getFlagColor is used as a color resource; zero or
                    // less leaves the default.
                    if (nameColor > 0) {
                        nameLabel.setTextColor(getResources().getColor(nameColor));
                    }
                }
                TextView timestampLabel = (TextView) convertView.findViewById(ResourceIds.getId("created_on"));
                timestampLabel.setText(timeFormat.format(message.createdOnDate));
                ((TextView) convertView.findViewById(ResourceIds.getId("message"))).setText(message.body);
                return convertView;
            }

            /**
             * Opens a player info dialog for the row's sender, passing the name of the channel on
             * screen when clicked.
             */
            private class SenderClickListener implements View.OnClickListener {
                public final ChatMessage message;

                public SenderClickListener(ChatMessage message) {
                    this.message = message;
                }

                @Override
                public void onClick(View v) {
                    ChatUser sender = message.sender;
                    ChatViewHolder chatViews = getChatViews(KingOfTheHillChatFragment.this);
                    ChatMessage.Channel channel = chatViews.getSelectedChannel();

                    // Clicking one's own name does nothing, since the sender id is compared with
                    // the local player's id.
                    if (!sender.id.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                        Context c = v.getContext();
                        KingOfTheHillPlayerInfoDialog kothPlayerInfoDialog = new KingOfTheHillPlayerInfoDialog(c, sender, channel.name());
                        kothPlayerInfoDialog.setOwnerActivity(getActivity());
                        kothPlayerInfoDialog.show();
                    }
                }
            }
        }

        /**
         * tabView is the tab's message list, not its header. Selecting shows the list, refreshes
         * and stores the matching channel in ChatManager.currentChannel, which prepare reads to
         * reopen that tab. Unselecting hides the list with GONE.
         */
        private final class TabCallback implements RadioCollection.RadioCallback {
            public final View tabView;
            public final ChatViewHolder chatViews;

            public TabCallback(View tabView, ChatViewHolder chatViews) {
                this.tabView = tabView;
                this.chatViews = chatViews;
            }

            @Override
            public void onSelected() {
                tabView.setVisibility(View.VISIBLE);
                chatViews.update();
                // The channel is chosen by reference equality with warList; any other list means
                // GUILD.
                ChatManager.instance.currentChannel = tabView == chatViews.warList ? ChatMessage.Channel.WAR : ChatMessage.Channel.GUILD;
            }

            @Override
            public void onUnselected() {
                tabView.setVisibility(View.GONE);
            }
        }

        private class SendClickListener implements View.OnClickListener {
            public final ChatViewHolder chatViews;
            public final EditText messageInput;

            public SendClickListener(ChatViewHolder chatViews, EditText messageInput) {
                this.chatViews = chatViews;
                this.messageInput = messageInput;
            }

            @Override
            public void onClick(View v) {
                // The channel is read from the list on screen at click time. Whitespace-only input
                // is not published, but the box is cleared either way. Nonblank text shows the
                // wait dialog and is published with only a weak reference to the activity.
                Editable input = messageInput.getText();
                String body = input.toString();
                ChatMessage.Channel channel = chatViews.getSelectedChannel();
                if (body.trim().length() > 0) {
                    WaitDialog.show(getActivity());
                    ChatManager.instance.publishMessage(new WeakReference<Context>(getActivity()), channel, body);
                }
                messageInput.setText("");
            }
        }

        private class MessageTextWatcher implements TextWatcher {
            public final View sendButton;

            public MessageTextWatcher(View sendButton) {
                this.sendButton = sendButton;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, even a space, enables the button; blank messages are filtered
                // when the button is clicked.
                boolean enabled = s.length() > 0;
                ItemUtils.setEnabledState(sendButton, enabled);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        }

        public class ReconnectClickListener extends ThrottleOnClickListener {
            /**
             * Reconnects on click.
             */
            @Override
            public void doOnClick(View v) {
                Context context = v.getContext();
                // Nothing is sent when the clicked view has no context.
                if (context != null) {
                    new SubscribeCommand(new WeakReference<Context>(context), false).execute();
                }
            }
        }
    }

    /**
     * Keeps one channel's list in step with ChatManager. A load replaces the list, a clear empties
     * it and an add appends to it, and each change requests a view refresh.
     */
    private class ChatListener implements ChatManager.ChatMessageListener {
        public final List<ChatMessage> messages;
        public final ChatViewHolder views;

        public ChatListener(List<ChatMessage> messages, ChatViewHolder views) {
            this.messages = messages;
            this.views = views;
        }

        @Override
        public void onMessagesRead(ChatMessage.Channel channel) {

        }

        @Override
        public void onClear() {
            messages.clear();
            refreshOnUiThread();
        }

        @Override
        public void onAddMessage(ChatMessage message) {
            messages.add(message);
            refreshOnUiThread();
        }

        @Override
        public void onLoadMessages(List<ChatMessage> messages) {
            // Cleared before addAll so the list then holds exactly the loaded batch; for example,
            // 30 loaded messages replace whatever was there.
            this.messages.clear();
            this.messages.addAll(messages);
            refreshOnUiThread();
        }

        public final void refreshOnUiThread() {
            Activity activity = getActivity();
            // Skipped when the fragment has no activity or it is finishing, so callbacks arriving
            // during teardown leave the views alone.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new UpdateRunnable(views));
            }
        }

        private class UpdateRunnable implements Runnable {
            public final ChatViewHolder views;

            public UpdateRunnable(ChatViewHolder views) {
                this.views = views;
            }

            @Override
            public void run() {
                views.update();
            }
        }
    }

    /**
     * Static accessor used by SenderClickListener to reach the holder through the fragment.
     */
    public static ChatViewHolder getChatViews(KingOfTheHillChatFragment fragment) {
        return fragment.chatViews;
    }
}
