/*
 * Handles the server's reply to a scratcher command started from a StoreUnitDialog. Both outcomes
 * close the wait dialog first. Then, only if the dialog's activity reference still yields an
 * activity that is not finishing, an error dialog is shown or the returned scratcher is opened in
 * ScratcherMainActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Scratcher;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class ScratcherCommandProtocol implements CommandProtocol {
    public final StoreUnitDialog owner;

    public ScratcherCommandProtocol(StoreUnitDialog host) {
        owner = host;
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String cs, String response) {
        WaitDialog.close();

        // Each check returns quietly: a missing reference, a cleared one, or a finishing activity
        // means no dialog is shown.
        if (owner.activityRef == null) {
            return;
        }
        Activity activity = owner.activityRef.get();
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        // A non-empty server message is shown as it is; an empty one is replaced by the invalid
        // crate message string.
        if (!"".equals(cs)) {
            ErrorDialogs.showDialog(cs, activity, null);
            return;
        }

        ErrorDialogs.showDialog(activity.getString(R.string.crate_invalid_message), activity, null);
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        WaitDialog.close();

        HashMap<String, Object> result = (HashMap<String, Object>) commandResponse.mReturnValue;
        // Jackson's convertValue maps a missing "player_scratcher" entry to null, and then nothing
        // further happens.
        Scratcher scratcher = RPGPlusApplication.getObjectMapper().convertValue(result.get("player_scratcher"), Scratcher.class);

        if (scratcher == null) {
            return;
        }

        if (owner.activityRef == null) {
            return;
        }
        Activity activity = owner.activityRef.get();
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        // Both the free overlay flag and the scratcher's own free flag are cleared before the
        // scratcher is handed to the next screen.
        GameDataManager.INSTANCE.useFreeOverlay = false;
        scratcher.mIsFree = false;


        Intent intent = new Intent(activity, ScratcherMainActivity.class);
        Bundle extras = new Bundle();
        // The scratcher travels to the next activity as a Parcelable under the "SCRATCHER" key.
        extras.putParcelable("SCRATCHER", scratcher);
        intent.putExtras(extras);

        activity.startActivity(intent);
    }
}
