/*
 * Loads the player's rivals from the server and feeds them to a rivals list adapter. The
 * constructor shows a wait dialog and sends the load_battle_list command right away, passing
 * itself as the callback. On success, the response becomes a rival list, which is stored in the
 * shared game information and handed to the adapter through the handler. On error, a message is
 * shown. Every path closes the wait dialog.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.data.BattleListResponse;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.model.RGRival;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

public class GetRivalsList implements CommandProtocol {

    private final Handler handler;
    private final Activity activity;
    final RivalsListAdapter adapter;

    public GetRivalsList(Handler newHandler, Activity newActivity, RivalsListAdapter adapter) {
        handler = newHandler;
        this.adapter = adapter;
        activity = newActivity;
        WaitDialog.show(newActivity);
        new Command("load_battle_list", "battle.battle",
                Command.makeParams(), true, null, this);
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String errorMessage,
            String title) {

        WaitDialog.close();

        // A non-empty server message is shown as it is, and an empty one falls back to a generic
        // string. No alert is shown while the activity is finishing.
        if (!"".equals(errorMessage) && !this.activity.isFinishing()) {
            ErrorAlert.displayGenericError(errorMessage, activity);
        } else if (!this.activity.isFinishing()) {
            ErrorAlert.displayGenericError(this.activity.getString(R.string.get_rivals_list_string_036f), activity);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {

        BattleListResponse rawMafiaList = null;

        try {
            // If the return value has another type, the cast fails. The response's status, method,
            // service, sequence number and type are then logged as a crash report, the dialog
            // closes, and the list is left unchanged.
            rawMafiaList = (BattleListResponse) response.mReturnValue;
        } catch (ClassCastException castException) {
            StringBuilder responseDump = new StringBuilder();

            responseDump.append("CommandResponse: [ ");
            responseDump.append("Status: ").append(response.mCommandStatus).append(", ");
            responseDump.append("Method: ").append(response.mMethod).append(", ");
            responseDump.append("Service: ").append(response.mService).append(", ");
            responseDump.append("Seq #: ").append(response.mSequenceNumber).append(", ");
            responseDump.append("Explicit Type: ").append(response.mExplicitType).append(" ]");

            ServerLog.crash("ClassCastExceptionThrown - " + responseDump.toString());

            WaitDialog.close();

            return;
        }

        List<RGRival> mafias = rawMafiaList.toRivalsList();
        CCGameInformation.getInstance().mRivalsList = mafias;
        // The adapter update is posted to the handler, so it runs on the handler's thread rather
        // than on the thread of this callback.
        handler.post(new GetRivalsListRunnable(this, mafias));
        WaitDialog.close();
    }
}
