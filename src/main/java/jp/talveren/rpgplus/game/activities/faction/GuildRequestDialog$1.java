package jp.talveren.rpgplus.game.activities.faction;

import android.view.View;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import unnamed.WaitDialog;

class GuildRequestDialog$1 implements View.OnClickListener {
    final GuildRequestDialog dialog;
    final GuildRequestActivity activity;
    final String method;
    final ArrayList params;

    GuildRequestDialog$1(GuildRequestDialog dialog, GuildRequestActivity activity, String method, ArrayList params) {
        this.dialog = dialog;
        this.activity = activity;
        this.method = method;
        this.params = params;
    }

    public void onClick(View v) {
        // Closes any wait dialog on every button, before checking which one was pressed.
        WaitDialog.close();
        if (v.getId() == R.id.close_button) {

            dialog.dismiss();

        } else if (v.getId() == R.id.phip_cancel) {

            dialog.dismiss();

        } else if (v.getId() == R.id.phip_confirm) {

            // The command is sent before this dialog closes.
            activity.sendCommand(method, params);
            dialog.dismiss();
        }
    }
}
