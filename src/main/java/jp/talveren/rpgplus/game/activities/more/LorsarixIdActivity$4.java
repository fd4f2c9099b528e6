package jp.talveren.rpgplus.game.activities.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

/**
 * Handles the update_email reply.
 */
class LorsarixIdActivity$4 implements CommandProtocol {
    final LorsarixIdActivity activity;

    LorsarixIdActivity$4(LorsarixIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        if (!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, this.activity);
        }
        // A non-empty message and a response can each show an alert for the same error.
        if (response != null) {
            // Expects a HashMap return value; a missing "reason" matches no case below.
            String reason = (String) ((HashMap) response.mReturnValue).get("reason");
            if ("INVALID_EMAIL".equals(reason)) {
                this.activity.showDialog(1);
            } else {
                // Every reason except INVALID_EMAIL shows dialog 3, cannot change email.
                this.activity.showDialog(3);
            }
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        ((EditText) this.activity.findViewById(R.id.lorsarix_id_set_email_edittext)).setVisibility(View.GONE);
        TextView textview = (TextView) this.activity.findViewById(R.id.account_info_email);
        // activity.email was set before sending, so it holds the address just submitted.
        textview.setText(this.activity.email);
        textview.setVisibility(View.VISIBLE);
        ((Button) this.activity.findViewById(R.id.lorsarix_id_update_email_button)).setVisibility(View.GONE);
    }
}
