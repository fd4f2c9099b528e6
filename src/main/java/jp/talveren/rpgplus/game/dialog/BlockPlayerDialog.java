/*
 * Confirms and performs blocking of one player from a profile wall. The constructor fills in the
 * name and wires both buttons to onClick. The block button disables itself, shows the wait dialog
 * and sends "block_player" with the player id, and the shared listener handles the reply. On
 * success, every post by that player is removed from the shared wall post list in
 * CCGameInformation, the activity's list is rebuilt from it and the dialog closes. On failure, the
 * button is re-enabled and an error is shown.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import unnamed.WaitDialog;

/**
 * Asks whether to block a player and removes that player's wall posts once blocked.
 */
public class BlockPlayerDialog extends Dialog implements View.OnClickListener {
    /**
     * Compared with each post's poster id when pruning after a successful block.
     */
    final String playerId;
    final ProfileCommentActivity activity;
    final Button blockButton;
    private final Button closeButton;
    /**
     * One listener instance serves every block request sent from this dialog.
     */
    private final CommandProtocol listener = new CommandProtocol() {

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
			CCGameInformation gameInfo = CCGameInformation.getInstance();
			ArrayList<PlayerWall> postList = gameInfo.mWallPosts;
			Iterator<PlayerWall> iterator = postList.iterator();
			// Removing through the iterator deletes matching posts in place without a
			// ConcurrentModificationException; the shared list itself is changed, not a copy.
			while ( iterator.hasNext() ) {
				if ( iterator.next().mPosterID.equals(playerId)) {
					iterator.remove();
				}
			}
			// Refreshes the wall from the pruned list before closing.
			activity.populateList(postList);
			dismiss();
        }

        @Override
        public void onCommandError(CommandResponse response, String error, String description) {
            WaitDialog.close();
            // Undoes the disabling done in onClick so the user can retry.
            blockButton.setClickable(true);
            Context c = getContext();
            // An empty server message falls back to the localized block error text.
            if(!"".equals(error)) {
                ErrorAlert.displayGenericError(error, c);
            } else {
                ErrorAlert.displayGenericError(c.getString(R.string.lock_player_error), c);
            }
        }

    };

    /**
     * @param activity the activity showing the wall
     * @param playerId id of the player to block
     * @param playerName name shown in the dialog
     */
    public BlockPlayerDialog(ProfileCommentActivity activity, String playerId, String playerName) {
        super(activity, R.style.Blur_No_Dim);
        this.setContentView(R.layout.dialog_block_user);
        this.playerId = playerId;
        this.activity = activity;
        TextView nameText = (TextView) findViewById(R.id.name_text);
        nameText.setText(playerName);
        blockButton = (Button) findViewById(R.id.block_player_button);
        closeButton = (Button) findViewById(R.id.close_button);

        blockButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if(v == blockButton) {

            // Stays disabled until the reply arrives, so repeated taps cannot send the command
            // twice.
            blockButton.setClickable(false);
            WaitDialog.show(getContext());
            ArrayList<Object> args = new ArrayList<Object>();
            args.add(playerId);
            new Command("block_player", "wall.wall", args, true, null, listener);

        } else if ( v == closeButton) {
            dismiss();
        }
    }
}
