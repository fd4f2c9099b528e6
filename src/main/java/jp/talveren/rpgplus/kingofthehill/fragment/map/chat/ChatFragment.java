package jp.talveren.rpgplus.kingofthehill.fragment.map.chat;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.data.ChatMessage;
import jp.talveren.rpgplus.chat.data.ChatMessage$Channel;

import unnamed.ChatMessageListener;
import unnamed.UplinkReceiver;

public class ChatFragment extends Fragment {

	/**
	 * One static filter shared by every instance. It covers uplink connection changes and war
	 * start, end and result events.
	 */
	private static IntentFilter chatFilter = new IntentFilter();

	static {
		chatFilter.addAction("jp.talveren.uplink.subscribed");
		chatFilter.addAction("jp.talveren.uplink.disconnected");
		chatFilter.addAction("jp.talveren.kingofthehill.war_started");
		chatFilter.addAction("jp.talveren.kingofthehill.war_ended");
		chatFilter.addAction("jp.talveren.kingofthehill.war_result_received");
	}

	private static final DateFormat timeFormat = DateFormat.getTimeInstance();
	/**
	 * These lists are shared with the view updater and the listeners, which fill them from
	 * ChatManager.
	 */
	private final List<ChatMessage> guildMessages = new ArrayList<ChatMessage>();
	private final List<ChatMessage> warMessages = new ArrayList<ChatMessage>();
	private ChatFragment$ChatViewUpdater viewUpdater = null;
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

		// The updater must be prepared before the listeners are made, because they take its
		// adapters, which prepare() creates.
		viewUpdater = new ChatFragment$ChatViewUpdater(this, view, guildMessages, warMessages);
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

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatReceiver);

		// Listeners are removed by channel only, mirroring the two registrations in onResume.
		ChatManager.getInstance().unregisterListener(ChatMessage$Channel.GUILD);
		ChatManager.getInstance().unregisterListener(ChatMessage$Channel.WAR);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The panel is refreshed before any receiver or listener is registered, so it starts from
		// the current connection and war state.
		viewUpdater.update();

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(chatReceiver, chatFilter);

		ChatManager.getInstance().registerListener(ChatMessage$Channel.GUILD, guildListener);
		ChatManager.getInstance().registerListener(ChatMessage$Channel.WAR, warListener);
	}
}
