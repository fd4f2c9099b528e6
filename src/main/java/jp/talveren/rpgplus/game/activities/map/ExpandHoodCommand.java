/*
 * Requests an area expansion in a given direction and reacts to the server's answer. The
 * constructor sends the request itself, after it stores the direction on the active player and
 * shows a wait dialog, and it passes itself as the callback. Either callback closes that dialog
 * first.
 */
package jp.talveren.rpgplus.game.activities.map;

import android.app.Activity;
import android.content.Intent;

import java.util.Date;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.dialog.ExpansionDialogManager;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

public class ExpandHoodCommand implements CommandProtocol {
    private final Activity activity;

    public ExpandHoodCommand(Activity activity, String direction) {
        this.activity = activity;
        WaitDialog.show(this.activity);
        final CCGameInformation gameInfo = CCGameInformation.getInstance();
        gameInfo.mActivePlayer.setExpansionDirection(direction);
        new jp.talveren.rpgplus.data.Command("expand_area", "profile.profile", jp.talveren.rpgplus.data.Command.makeParams(direction), true, null, this);
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String primaryText, String secondaryButtonText) {
        WaitDialog.close();
        // A non-empty server message is shown as it is; an empty one falls back to a generic
        // network error text.
        if (!"".equals(primaryText)) {
            ErrorAlert.displayGenericError(primaryText, activity);
        } else {
            ErrorAlert.displayGenericError(activity.getString(R.string.unknown_internet_error), activity);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        WaitDialog.close();

        CCGameInformation gameInfo = CCGameInformation.getInstance();
        gameInfo.mActivePlayer.setExpansionTimeStarted(new Date(Game.time().getCurrentTimeInMillis()));

        // On the map screen the expansion dialog opens in place. From any other activity, result
        // code 1005 with the type extra is returned and that activity finishes.
        if(activity instanceof MapViewActivity){
            ExpansionDialogManager.showExpandDialog(activity);
        } else {
            Intent data = new Intent();
            data.putExtra("jp.talveren.rpgplus.extras.type", 20);
            activity.setResult(1005, data);
            activity.finish();
        }
    }
}
