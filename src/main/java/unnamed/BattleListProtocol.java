/*
 * Asks the server for the battle list as soon as it is constructed and shows a wait dialog until
 * one of the two callbacks arrives. On success the return value is cast to BattleListResponse,
 * turned into a rivals list, cached on GameDataManager and handed to a WallAdapterRefresher that
 * is posted to the handler. On error the dialog is closed and a message is shown, but only while
 * the activity is still alive.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.data.BattleListResponse;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class BattleListProtocol implements CommandProtocol {
    public static final String TAG = "Vu";

    public final Handler handler;
    public final RivalsAdapter battleController;
    /**
     * Held weakly, so a pending request does not keep the activity from being collected; every use
     * must check get() for null.
     */
    public final WeakReference<Activity> activityRef;

    public BattleListProtocol(Handler handler, Activity activity, RivalsAdapter battleController) {
        this.handler = handler;
        this.battleController = battleController;
        this.activityRef = new WeakReference<>(activity);

        WaitDialog.show(activity);
        // The Command is not stored; this protocol is passed as its callback target, so results
        // come back through onCommandSuccess or onCommandError.
        new Command(this.activityRef,
                    "load_battle_list",
                    "battle.battle",
                    Command.makeParams(),
                    Command.SYNCHRONOUS,
                    null,
                    this);
    }

    public static RivalsAdapter getBattleController(BattleListProtocol protocol) {
        return protocol.battleController;
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        BattleListResponse battleListResponse;

        // A return value of any other type ends the call after closing the dialog, so nothing is
        // cached and no refresh is posted.
        try {
            battleListResponse = (BattleListResponse) commandResponse.mReturnValue;
        } catch (ClassCastException e) {
            // describe the unexpected response
            StringBuilder builder = new StringBuilder();
            builder.append("CommandResponse: [ ");
            builder.append("Status: ");
            builder.append(commandResponse.mCommandStatus);
            builder.append(", ");
            builder.append("Method: ");
            builder.append(commandResponse.mMethod);
            builder.append(", ");
            builder.append("Service: ");
            builder.append(commandResponse.mService);
            builder.append(", ");
            builder.append("Seq #: ");
            builder.append(commandResponse.mSequenceNumber);
            builder.append(", ");

            builder.toString();
            WaitDialog.close();
            return;
        }

        List results = battleListResponse.toRivalsList();

        // Cache the rivals list
        GameDataManager.INSTANCE.guildCityStates = results;

        // The refresher runs on the handler's thread, after this callback has returned.
        handler
                .post(new WallAdapterRefresher(this, results));
        // When data is received dismiss the dialog.
        WaitDialog.close();
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String s, String s2) {
        WaitDialog.close();
        Activity activity = activityRef.get();
        // A dialog needs a live activity, so nothing is shown once it is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A non-empty server message is shown as it is, and so is a null one, because
        // "".equals(null) is false; only an empty string falls back to the rival_load_error text.
        if (!"".equals(s)) {
            ErrorDialogs.showDialog(s, activity, null);
        } else {
            ErrorDialogs.showDialog(activity.getString(ResourceIds.getString("rival_load_error")),
                    activity,
                    null);
        }
    }
}
