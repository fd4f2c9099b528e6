/*
 * Runs a chat panel with two channels, guild and war. onCreateView builds a ChatViewUpdater over
 * the inflated view and two message lists the fragment owns, and prepares it. It then makes an
 * UplinkReceiver and one ChatMessageListener per channel, which share those lists, the adapters
 * and the updater. onResume redraws the panel, registers the receiver for five uplink and war
 * actions, and attaches the listeners to ChatManager by channel; onPause undoes both
 * registrations. ChatViewUpdater holds the panel state (open or closed, and which tab is chosen),
 * and update() turns that state plus connection and war status into view visibility.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.map.chat;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.command.SubscribeCommand;
import jp.talveren.rpgplus.chat.data.ChatMessage;
import jp.talveren.rpgplus.chat.data.ChatMessage$Channel;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;
import jp.talveren.rpgplus.ui.widget.FilteredOnClickListener;

import unnamed.ChatMessageAdapter;
import unnamed.ChatMessageListener;
import unnamed.CollapseClickListener;
import unnamed.ExpandClickListener;
import unnamed.GuildTabClickListener;
import unnamed.MessageTextWatcher;
import unnamed.SendClickListener;
import unnamed.UplinkReceiver;
import unnamed.WarTabClickListener;

public class ChatFragment extends Fragment {

	/**
	 * Shared by every instance; the static block fills it once, when the class loads, with the
	 * five actions the chat receiver is registered for.
	 */
	private static IntentFilter chatFilter = new IntentFilter();

	static {
		chatFilter.addAction("jp.talveren.uplink.subscribed");
		chatFilter.addAction("jp.talveren.uplink.disconnected");
		chatFilter.addAction("jp.talveren.kingofthehill.war_started");
		chatFilter.addAction("jp.talveren.kingofthehill.war_ended");
		chatFilter.addAction("jp.talveren.kingofthehill.war_result_received");
	}

	/**
	 * Time-of-day format for the default locale, shared through getTimeFormat.
	 */
	private static final DateFormat timeFormat = DateFormat.getTimeInstance();
	/**
	 * Owned here but filled and read elsewhere: the updater copies buffered messages into this
	 * list and builds its adapter over it, and the guild listener is given the same list object.
	 */
	private final List<ChatMessage> guildMessages = new ArrayList<ChatMessage>();
	private final List<ChatMessage> warMessages = new ArrayList<ChatMessage>();
	private ChatViewUpdater viewUpdater = null;
	private UplinkReceiver chatReceiver;
	private ChatMessageListener guildListener = null;
	private ChatMessageListener warListener = null;

	public ChatFragment() {
	}

	public static DateFormat getTimeFormat() {
		return timeFormat;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_panel_fragment, container, false);

		// Created and prepared before the listeners because getGuildAdapter and getWarAdapter
		// return null until prepare has built the adapters.
		viewUpdater = new ChatViewUpdater(this, view, guildMessages, warMessages);
		viewUpdater.prepare();

		chatReceiver = new UplinkReceiver(this, viewUpdater);

		FragmentActivity activity = getActivity();
		guildListener = new ChatMessageListener(this, activity, guildMessages, viewUpdater.getGuildAdapter(), viewUpdater);
		warListener = new ChatMessageListener(this, activity, warMessages, viewUpdater.getWarAdapter(), viewUpdater);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pairs with the registrations in onResume, so the receiver and both channel listeners are
		// attached only while the fragment is resumed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatReceiver);

		ChatManager.getInstance().unregisterListener(ChatMessage$Channel.GUILD);
		ChatManager.getInstance().unregisterListener(ChatMessage$Channel.WAR);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Redraws from the current state before broadcasts and messages are registered for, so the
		// panel matches connection and war status as of resuming.
		viewUpdater.update();

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(chatReceiver, chatFilter);

		ChatManager.getInstance().registerListener(ChatMessage$Channel.GUILD, guildListener);
		ChatManager.getInstance().registerListener(ChatMessage$Channel.WAR, warListener);
	}

	/**
	* Manages the chat panel. Handles initializing the panel view and handling events that can update
	* the view.
	*/
	public static class ChatViewUpdater implements ViewUpdater {

		private final View rootView;
		private final List<ChatMessage> guildMessages;
		private final List<ChatMessage> warMessages;
		private ChatMessageAdapter guildAdapter;
		private ChatMessageAdapter warAdapter;
		public final ChatFragment fragment;
		/**
		 * False until setChatVisible(true); update() and adjustHeight use it to draw the panel
		 * open or closed.
		 */
		private boolean chatVisible;
		/**
		 * Starts true, but updateTabs honours it only while a war is active; otherwise the guild
		 * tab is shown as selected.
		 */
		private boolean warTabSelected;

		public ChatViewUpdater(ChatFragment fragment, View rootView, List<ChatMessage> guildMessages,
							   List<ChatMessage> warMessages) {
			this.fragment = fragment;
			this.chatVisible = false;
			this.warTabSelected = true;
			this.rootView = rootView;
			this.guildMessages = guildMessages;
			this.warMessages = warMessages;
		}

		/**
		 * Sets the controls' height from the open or closed dimension resource chosen by
		 * chatVisible, changing the existing layout params object in place.
		 */
		private void adjustHeight() {
			View controls = rootView.findViewById(R.id.chat_open_controls);
			ViewGroup.LayoutParams params = controls.getLayoutParams();

			Resources resources = rootView.getContext().getResources();

			if (chatVisible) {
				params.height = resources.getDimensionPixelSize(R.dimen.chat_panel_open_height);
			} else {
				params.height = resources.getDimensionPixelSize(R.dimen.chat_panel_closed_height);
			}
		}

		/**
		 * Returns WAR only when the war list is on screen; isShown also needs every ancestor to be
		 * visible, so a hidden war list or hidden parent yields GUILD.
		 */
		public ChatMessage$Channel getActiveChannel() {
			ListView warList = (ListView) rootView.findViewById(R.id.war_list);
			return warList.isShown() ? ChatMessage$Channel.WAR : ChatMessage$Channel.GUILD;
		}

		private ListView getGuildList() {
			return (ListView) rootView.findViewById(R.id.chat_guild_messages);
		}

		public View getRootView() {
			return rootView;
		}

		private ListView getWarList() {
			return (ListView) rootView.findViewById(R.id.war_list);
		}

		@Override
		public void prepare() {
			// Click listeners are attached first; initGuildChat and initWarChat then fill the
			// shared lists and build the adapters.
			initClickListeners();

			EditText editText = ((EditText) rootView.findViewById(R.id.chat_message_entry));
			View sendButton = rootView.findViewById(R.id.chat_send_button);
			editText.addTextChangedListener(new MessageTextWatcher(this, sendButton, null));
			// The send button begins disabled, whatever text the entry holds.
			sendButton.setEnabled(false);

			initGuildChat();

			initWarChat();
		}

		private void initGuildChat() {
			// Buffered guild messages from ChatManager are copied into the shared list, so the
			// guild tab opens with earlier history.
			List<ChatMessage> bufferedMessages = ChatManager.getInstance().getGuildChatMessages();

			// Add buffered chat messages to guild list
			guildMessages.addAll(bufferedMessages);

			// Create an adapter for the guild list chat messages, and set as list adapter.
			Context context = rootView.getContext();
			// The adapter is given the fragment's own guildMessages list, the same object the
			// guild listener receives.
			guildAdapter = new ChatMessageAdapter(this, context, guildMessages);

			ListView guildList = getGuildList();
			guildList.setAdapter(guildAdapter);

			// Scroll to where list should be when currently visible
			guildList.setSelection(bufferedMessages.size() - 1);
		}

		private void initClickListeners() {
			rootView.findViewById(R.id.chat_open_button).setOnClickListener(
				new ExpandClickListener(this, this));

			// One collapse listener serves both the close button and the open send prompt, so both
			// views trigger the same action.
			CollapseClickListener collapseListener = new CollapseClickListener(this, this);
			rootView.findViewById(R.id.chat_close_button).setOnClickListener(collapseListener);
			rootView.findViewById(R.id.chat_open_send_prompt).setOnClickListener(collapseListener);

			rootView.findViewById(R.id.chat_guild_button).setOnClickListener(
				new GuildTabClickListener(this, this));
			rootView.findViewById(R.id.chat_war_button).setOnClickListener(new WarTabClickListener(this, this));

			View sendButton = rootView.findViewById(R.id.chat_send_button);
			EditText editText = ((EditText) rootView.findViewById(R.id.chat_message_entry));

			sendButton.setOnClickListener(new SendClickListener(this, this, editText, null));

			// Clicks on the retry message pass through FilteredOnClickListener before reaching
			// ReconnectOnClickListener.
			View.OnClickListener clickListener = new ReconnectOnClickListener( this );
			rootView.findViewById( R.id.chat_retry_connect_message ).setOnClickListener(
					new FilteredOnClickListener( clickListener ));
		}

		private void initWarChat() {
			List<ChatMessage> bufferedMessages = ChatManager.getInstance().getWarChatMessages();

			// Add buffered chat messages to war list
			warMessages.addAll(bufferedMessages);

			// Create an adapter for the war list chat messages, and set as list adapter.
			Context context = rootView.getContext();
			warAdapter = new ChatMessageAdapter(this, context, warMessages);

			ListView warList = getWarList();
			warList.setAdapter(warAdapter);

			// Scroll to where list should be when currently visible
			warList.setSelection(bufferedMessages.size() - 1);
		}

		/**
		 * Only stores the flag; nothing changes on screen until update() is called.
		 */
		public void setChatVisible(boolean isVisible) {
			chatVisible = isVisible;
		}

		/**
		 * Like setChatVisible, this only records the choice for the next update().
		 */
		public void setWarTabSelected(boolean selected) {
			warTabSelected = selected;
		}

		private void setGuildListVisible(boolean visible) {
			View guildList = rootView.findViewById(R.id.chat_guild_messages);
			guildList.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		private void setBannerVisible(boolean visible) {
			View banner = rootView.findViewById(R.id.chat_guild_banner);
			banner.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		/**
		 * Sets visibility of both tabs
		 */
		private void setControlsVisible(boolean visible) {
			setGuildTabVisible(visible);
			setWarTabVisible(visible);
		}

		private void setGuildTabVisible(boolean visible) {
			View guildTab = rootView.findViewById(R.id.chat_guild_button);
			guildTab.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		private void setWarTabVisible(boolean visible) {
			View warTab = rootView.findViewById(R.id.chat_war_button);
			warTab.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		private void setPromptVisible(boolean visible) {
			View banner = rootView.findViewById(R.id.chat_retry_connect_prompt);
			banner.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		private void setWarListVisible(boolean visible) {
			View warList = rootView.findViewById(R.id.war_list);
			warList.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		/**
		 * True hides the prompt with INVISIBLE, which keeps its layout space, shows the open
		 * button and removes the close button; false shows the prompt and close button and removes
		 * the open button.
		 */
		private void setInputVisible(boolean wideMode) {
			View prompt = rootView.findViewById(R.id.chat_open_send_prompt);
			View sendButton = rootView.findViewById(R.id.chat_open_button);
			View closeButton = rootView.findViewById(R.id.chat_close_button);

			if (wideMode) {
				prompt.setVisibility(View.INVISIBLE);
				sendButton.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.GONE);
			} else {
				prompt.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Method used to sanely deal with the various states the UI could be in at any given time.
		 */
		@Override
		public void update() {
			// Tabs and lists are set first, and the branches below then override them: a closed
			// panel or a lost connection hides both tabs after updateTabs has shown them.
			updateTabs();

			if (chatVisible) {
				setInputVisible(true);
				// Example: with the panel open and the uplink disconnected, the tabs, both lists
				// and the banner are hidden and the retry prompt is shown, whichever tab is
				// selected.
				if (CCGameController.getInstance().uplinkManager.isConnected()) {
					setBannerVisible(true);
					setPromptVisible(false);
				} else {
					setControlsVisible(false);
					setWarListVisible(false);
					setGuildListVisible(false);
					setBannerVisible(false);
					setPromptVisible(true);
				}

			} else {
				// When closed, the lists keep the visibility updateTabs gave them; only the input,
				// tabs, banner and prompt change here.
				setInputVisible(false);
				setControlsVisible(false);
				setBannerVisible(false);
				setPromptVisible(false);
			}

			// Runs last, so the height matches the chatVisible value used in this pass.
			adjustHeight();
		}

		private void updateTabs() {
			View chatPanel = getRootView();
			TextView guildTab = (TextView) chatPanel.findViewById(R.id.chat_guild_button);
			TextView warTab = (TextView) chatPanel.findViewById(R.id.chat_war_button);
			View warMessages = chatPanel.findViewById(R.id.war_list);
			View guildMessages = chatPanel.findViewById(R.id.chat_guild_messages);
			final Resources resources = chatPanel.getContext().getResources();

			int selectedColor = resources.getColor(R.color.hill_chat_selected_text);
			int deselectedColor = resources.getColor(R.color.hill_chat_deselected_text);

			// The war tab is shown only while a war is active. The guild tab is always shown here.
			boolean active = KingOfTheHillManager.getInstance().isWarActive();
			if (active) {
				warTab.setVisibility(View.VISIBLE);
			} else {
				warTab.setVisibility(View.GONE);
			}
			guildTab.setVisibility(View.VISIBLE);

			// Example: warTabSelected true with no active war falls to the else branch, which
			// styles the guild tab as selected and shows only the guild list.
			if (warTabSelected && active) {
				warTab.setBackgroundResource(R.drawable.chat_panel_tab_selected);
				warTab.setTextColor(selectedColor);
				guildTab.setBackgroundResource(R.drawable.chat_panel_tab_deselected);
				guildTab.setTextColor(deselectedColor);
				warMessages.setVisibility(View.VISIBLE);
				guildMessages.setVisibility(View.GONE);
			} else {
				warTab.setBackgroundResource(R.drawable.chat_panel_tab_deselected);
				warTab.setTextColor(deselectedColor);
				guildTab.setBackgroundResource(R.drawable.chat_panel_tab_selected);
				guildTab.setTextColor(selectedColor);
				warMessages.setVisibility(View.GONE);
				guildMessages.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Null until prepare has run initGuildChat; getWarAdapter likewise needs initWarChat.
		 */
		public ArrayAdapter<ChatMessage> getGuildAdapter() {
			return guildAdapter;
		}

		public ArrayAdapter<ChatMessage> getWarAdapter() {
			return warAdapter;
		}

		/**
		 * Retries the chat connection by running a new SubscribeCommand with the clicked view's
		 * context.
		 */
		public static class ReconnectOnClickListener implements View.OnClickListener {
			final ChatViewUpdater updater;

			public ReconnectOnClickListener( ChatViewUpdater updater ) {
				this.updater = updater;
			}

			@Override
			public void onClick( View view ) {
				new SubscribeCommand( view.getContext() ).execute();
			}
		}
	}
}
