/*
 * Handles the server reply to the get_fortifications command that GuildFortificationActivity
 * sends. On success it replaces the donate activity's fortificationLoad with the merged stats and
 * redraws the list. On error it shows an alert whose OK button either restarts or finishes the
 * enclosing GuildActivity. Both paths dismiss the progress overlay the activity showed before
 * sending.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildFortificationLoad;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import unnamed.DismissClickListener;
import unnamed.GuildErrorCode;
import unnamed.ProgressOverlay;

final class FortificationProtocol implements CommandProtocol {

    final GuildFortificationActivity activity;

    FortificationProtocol(GuildFortificationActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onCommandError(CommandResponse response, String errorType, String friendlyErrorMessage) {

        // Dismissing first means the overlay shown in GuildFortificationActivity.onCreate is gone
        // before the alert appears.
        ProgressOverlay.dismiss();

        String errorReason;
        if (response != null) {
            // With a response, the reason is read from its return value as a string map under the
            // key "reason". Without a response, GENERIC_ERROR is used. Every code except
            // NOT_IN_GUILD falls to the default branch.
            errorReason = (String) ((HashMap<String, Object>) response.mReturnValue).get("reason");
        } else {
            errorReason = "GENERIC_ERROR";
        }

        GuildDonateActivity activity = (GuildDonateActivity) this.activity.getParent();

        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Translucent_Alert));
        dialog.setPositiveButton(R.string.ok, new GuildCommandProtocol.DismissListener());

        switch (GuildErrorCode.fromString(errorReason)) {
            case NOT_IN_GUILD:
                dialog.setTitle(R.string.faction_error_title_not_in_guild);
                dialog.setMessage(R.string.faction_error_not_in_guild);
                // AlertDialog.Builder holds a single positive button, so each case's
                // setPositiveButton replaces the DismissListener set above. Here OK uses the
                // restart listener of the grandparent GuildActivity.
                dialog.setPositiveButton(R.string.ok, ((GuildActivity) activity.getParent()).restartClickListener);
                break;
            default:
                dialog.setTitle(R.string.faction_error_title_generic_error);
                dialog.setMessage(R.string.faction_error_generic_error);
                dialog.setPositiveButton(R.string.ok, ((GuildActivity) activity.getParent()).finishClickListener);
                break;
        }

        dialog.show();
    }

    @Override
    public final void onCommandSuccess(CommandResponse response) {
        final GuildDonateActivity activity = (GuildDonateActivity) this.activity.getParent();
        // The merged load must be stored on the parent before the refresh, because
        // refreshFortificationList reads fortificationLoad from there.
        activity.fortificationLoad = GuildDonateActivity.mergeFortificationStats((GuildFortificationLoad) response.mReturnValue);

        this.activity.refreshFortificationList();

        ProgressOverlay.dismiss();
    }
}
