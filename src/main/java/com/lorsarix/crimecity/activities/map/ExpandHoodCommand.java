/*
 * Asks the server to expand the player's area in a given direction, with a wait dialog shown until
 * the reply arrives. The direction is stored on the active player before the request is made. Both
 * callbacks close the wait dialog. An error shows the server's message, or a generic one when the
 * message is empty. On success, the expansion start time is taken from the game clock, and then
 * either the expand dialog is shown on the map screen or a result is returned to the caller.
 */
package com.lorsarix.crimecity.activities.map;

import android.app.Activity;
import android.content.Intent;

import com.lorsarix.crimecity.activities.map.dialog.ExpansionDialogManager;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.ui.ErrorAlert;

import java.util.Date;

import jp.talveren.modernwar.R;

public class ExpandHoodCommand implements CommandProtocol {
    private Activity mActivity;

    public ExpandHoodCommand(Activity activity, String direction) {
        mActivity = activity;
        WaitDialog.show(mActivity);
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        // This is stored before the server answers, so it stays set even if the command later
        // fails.
        player.mExpansionDirection = direction;
        // The command is built for its side effect; this object is passed in as the handler that
        // gets the success or error callback.
        new CCCommand("expand_area", "profile.profile",
                CCCommand.makeParams(direction),
                true, null, this);
    }

    @Override
    public void onCommandError(CCCommandResponse commandResponse, String errorMessage, String title) {
        WaitDialog.close();
        // Only an exactly empty message falls back to the localized generic server error.
        if (!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, mActivity);
        } else {
            ErrorAlert.displayGenericError(mActivity.getString(R.string.generic_server_error), mActivity);
        }
    }

    @Override
    public void onCommandSuccess(CCCommandResponse commandResponse) {
        WaitDialog.close();
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        // Game.time() is used instead of the device clock, so the start time matches the clock the
        // rest of the game reads.
        player.mExpansionTimeStarted = new Date(Game.time().inMillis());

        if (mActivity instanceof MapViewActivity) {
            ExpansionDialogManager.showExpandDialog(mActivity);
        } else {
            // When started from any other activity, result code 1005 with extra type 20 goes back
            // to the launching activity, and this activity finishes.
            Intent intent = new Intent();
            intent.putExtra("com.lorsarix.crimecity.extras.type", 20);
            mActivity.setResult(1005, intent);
            mActivity.finish();
        }
    }
}
