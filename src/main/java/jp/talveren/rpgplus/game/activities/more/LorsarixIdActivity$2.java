package jp.talveren.rpgplus.game.activities.more;

import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

/**
 * Handles the create_lorsarix_user reply by mapping server reasons to the activity's dialog ids.
 */
class LorsarixIdActivity$2 implements CommandProtocol {
    final LorsarixIdActivity activity;

    LorsarixIdActivity$2(LorsarixIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        // A non-empty error message takes priority over any reason in the response.
        if (!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, this.activity);
        } else if (response != null) {
            // Expects mReturnValue to be a HashMap; a missing "reason" matches no case below.
            String reason = (String) ((HashMap) response.mReturnValue).get("reason");
            // No dialog is shown once the activity is finishing.
            if (!this.activity.isFinishing()) {
                if ("LORSARIX_ID_ALREADY_EXISTS".equals(reason)) {
                    this.activity.showDialog(2);
                } else if ("INVALID_EMAIL".equals(reason)) {
                    this.activity.showDialog(1);
                } else {
                    // Any other reason falls back to dialog 0, invalid id or password.
                    this.activity.showDialog(0);
                }
            }
        } else {
            ErrorAlert.displayGenericError(this.activity.getString(R.string.invalid_renamed_name), this.activity);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Saved first because showAccountInfo reads the id back from preferences.
        this.activity.saveLorsarixId();
        ((LinearLayout) this.activity.findViewById(R.id.lorsarix_id_signin_layout)).setVisibility(View.GONE);
        this.activity.showAccountInfo();
    }
}
