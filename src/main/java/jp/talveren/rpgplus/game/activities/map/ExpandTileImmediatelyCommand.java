/*
 * Asks the server to complete a pending expansion immediately at the given cost; the request goes
 * out as soon as the object is built, behind a wait dialog. A success hands the response to
 * HoodExpander to apply the new player map, refresh the hood and then show the completion dialog.
 * An error shows the server's text, or a generic network error if that text is empty.
 */
package jp.talveren.rpgplus.game.activities.map;

import android.app.Activity;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

public class ExpandTileImmediatelyCommand implements CommandProtocol {
    private final Activity activity;

    public ExpandTileImmediatelyCommand(Activity activity, int cost) {
        this.activity = activity;
        WaitDialog.show(this.activity);
        new Command("finish_expand", "profile.profile", Command.makeParams(cost), true, null, this);
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String primaryText, String secondaryButtonText) {
        WaitDialog.close();
        if (!"".equals(primaryText)) {
            ErrorAlert.displayGenericError(primaryText, activity);
        } else {
            ErrorAlert.displayGenericError(activity.getResources().getString(R.string.unknown_internet_error), activity);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        WaitDialog.close();
        HoodExpander.applyHoodExpansion(commandResponse);
    }
}
