package jp.talveren.rpgplus.game.activities.more;

import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

/**
 * Handles the is_valid_password reply.
 */
class LorsarixIdActivity$3 implements CommandProtocol {
    final LorsarixIdActivity activity;

    LorsarixIdActivity$3(LorsarixIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        // With no response, the generic alert shows even when the message is empty.
        if (!"".equals(errorMessage) || response == null) {
            ErrorAlert.displayGenericError(errorMessage, this.activity);
        }
        if (response != null) {
            // Both the generic alert and a reason dialog can appear for a single error.
            String reason = (String) ((HashMap) response.mReturnValue).get("reason");
            if ("INVALID_LORSARIX_ID".equals(reason)) {
                this.activity.showDialog(0);
            } else {
                // Any reason other than INVALID_LORSARIX_ID shows dialog 4.
                this.activity.showDialog(4);
            }
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Saved before showAccountInfo, which reads the id from preferences.
        this.activity.saveLorsarixId();
        ((LinearLayout) this.activity.findViewById(R.id.lorsarix_id_signin_layout)).setVisibility(View.GONE);
        this.activity.showAccountInfo();
    }
}
