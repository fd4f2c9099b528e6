package jp.talveren.rpgplus.kingofthehill.fragment.map.chat;

import android.view.View;

import jp.talveren.rpgplus.chat.command.SubscribeCommand;

/**
 * Starts a fresh chat subscription on every click, using the clicked view's context.
 */
public class ChatFragment$ChatViewUpdater$ReconnectOnClickListener implements View.OnClickListener {
	final ChatFragment$ChatViewUpdater updater;

	public ChatFragment$ChatViewUpdater$ReconnectOnClickListener( ChatFragment$ChatViewUpdater updater ) {
		this.updater = updater;
	}

	@Override
	public void onClick( View view ) {
		// Only the view is used here; the stored updater plays no part.
		new SubscribeCommand( view.getContext() ).execute();
	}
}
