/*
 * Builds a modal dialog for a chat user. The constructor fills in the name and the guild's points,
 * then wires the buttons. setupButtons creates one ProgressBarManager, hands it to the attack
 * listener, and the dialog registers it with ProgressBarManager only between onStart and onStop.
 * On the current player's own entry, the inspect and attack buttons are hidden and get no
 * listeners.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.map.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.chat.data.ChatUser;
import jp.talveren.rpgplus.chat.manager.ProgressBarManager;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.data.Guild;

import unnamed.ActionClickListener;
import unnamed.ProfileClickListener;

public class PlayerInfoDialogFragment extends DialogView {

	private final ChatUser chatUser;
	private ProgressBarManager progressManager = null;

	public PlayerInfoDialogFragment(Context mContext, ChatUser user) {
		super(R.layout.player_info_dialog, R.style.PlayerInfoDialog, mContext, DialogView.Flag.MODAL);
		chatUser = user;

		// All three read chatUser, so it is assigned before they run.
		this.bindName();
		this.bindGuildPoints();
		this.setupButtons();
	}

	private void bindName() {
		final TextView name = (TextView) findViewById(R.id.player_info_name);
		name.setText(chatUser.name);
	}

	private void bindGuildPoints() {
		TextView gp = (TextView) findViewById(R.id.player_info_gp);
		Long guildId = chatUser.metadata.guildId;
		KingOfTheHillManager hillManager = KingOfTheHillManager.getInstance();
		// If the manager has no guild for this id, the points text keeps whatever the layout gave
		// it.
		Guild g = hillManager.getGuild(guildId.longValue());

		if (g != null) {
			long points = g.points;
			gp.setText(KingOfTheHillManager.DECIMAL_FORMAT.format(points));
		}
	}

	private void setupButtons() {
		View content = findViewById(R.id.player_info_content);
		Context context = getContext();
		// progressManager is assigned first, so the listeners below are given it.
		progressManager = new ProgressBarManager(content, context);

		View inspectButton = findViewById(R.id.player_info_inspect);
		View attackButton = findViewById(R.id.player_info_attack);
		if (this.isMe()) {
			// INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift on
			// the player's own entry.
			inspectButton.setVisibility(View.INVISIBLE);
			attackButton.setVisibility(View.INVISIBLE);
		} else {
			View.OnClickListener inspectClickListener = new ProfileClickListener(this, chatUser);
			View.OnClickListener attackClickListener = new ActionClickListener(this, progressManager, chatUser);

			inspectButton.setOnClickListener(inspectClickListener);
			attackButton.setOnClickListener(attackClickListener);
		}

		findViewById(R.id.close_dialog_button).setOnClickListener(
			new CloseButtonOnClickListener(this));
	}

	public boolean isMe() {
		// Uses equals on the signed-in player's id against the chat user's id; true means the
		// dialog shows the current player.
		return CCGameInformation.getInstance().mUser.mPlayerId.equals(chatUser.id);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unregister in onStop, so the manager is registered only while the dialog is
		// started.
		ProgressBarManager.register(progressManager);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ProgressBarManager.unregister(progressManager);
	}
}
