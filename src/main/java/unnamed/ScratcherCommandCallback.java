/*
 * Handles the server reply to a scratcher command. On success it closes the wait dialog, converts
 * player_scratcher from the reply, clears the free flags and either passes the scratcher to the
 * scratcher screen already shown or starts that screen with it as a parcelable extra. On error it
 * closes the wait dialog and, only for an Activity context, shows the server message or a generic
 * invalid message.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Scratcher;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * CommandProtocol which processes a scratcher command response
 */
public class ScratcherCommandCallback implements CommandProtocol {

    public final Context context;

    public ScratcherCommandCallback(TimedCount timedCount, Context context) {
        this.context = context;
    }

    /*
     * CommandProtocol interface
     */

    @Override
    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;
        Scratcher playerScratcher = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("player_scratcher"), Scratcher.class);

        // A reply without player_scratcher converts to null, and nothing is shown.
        if (playerScratcher != null) {
            GameDataManager dataManager = GameDataManager.INSTANCE;
            // The global free overlay flag and the scratcher's own free flag are both cleared
            // before the scratcher is shown.
            dataManager.useFreeOverlay = false;
            playerScratcher.mIsFree = false;
            // When the reply reaches a running scratcher screen, that screen is updated in place
            // instead of opening a second one. A finishing screen is left alone.
            if (context instanceof ScratcherMainActivity) {
                ScratcherMainActivity activity = (ScratcherMainActivity) context;
                if (!activity.isFinishing()) {
                    activity.setScratcher(playerScratcher);
                }
            } else {
                Intent intent = new Intent(context, ScratcherMainActivity.class);
                Bundle data = new Bundle();
                // ScratcherWelcomeAdapter uses the same SCRATCHER key when it opens this screen.
                data.putParcelable("SCRATCHER", playerScratcher);
                intent.putExtras(data);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorTitle) {
        WaitDialog.close();
        // A context that is not an Activity shows no dialog.
        if (context instanceof Activity) {
            // An empty message or a finishing activity leads to the generic invalid message from
            // resources instead of the server text.
            if (!"".equals(errorMessage) && (!((Activity) context).isFinishing())) {
                ErrorDialogs.showDialog(errorMessage, context, null);
            } else {
                ErrorDialogs.showDialog(context.getString(R.string.crate_invalid_message), context, null);
            }
            String tag = TimedCount.tag;
        }else {
            String tag = TimedCount.tag;
        }
    }
}
