/*
 * Shows a confirm-or-cancel dialog for a guild join request. The title s selects the message by
 * comparison with four string resources. Confirming hands method and params unchanged to
 * GuildRequestActivity.sendCommand and then dismisses the dialog; cancelling or closing only
 * dismisses it.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.GuildJoinRequests;

import unnamed.WaitDialog;

/**
 * Confirmation dialog for accepting or declining a join request to the guild.
 */
public class GuildRequestDialog extends Dialog {

    //Constructors
    public GuildRequestDialog(final GuildRequestActivity activity, String s, GuildJoinRequests req, String method, final ArrayList<Object> params) {
        super(activity, R.style.ModalDialog);

        this.setContentView(R.layout.dialog_phips);

        TextView tv, tv1;

        tv = (TextView) this.findViewById(R.id.phipresp);
        tv1 = (TextView) this.findViewById(R.id.dialog_title);

        // Matching is by text, so s must equal one of these resource strings exactly. With no
        // match the message view keeps its layout text, while the title is still set. Only the
        // first two messages insert req.mUserName.
        if (s.equals(activity.getText(R.string.guild_accept_verify).toString())) {
            tv.setText(activity.getString(R.string.guild_accept_entrance_to_guild, req.mUserName).toString());
        } else if (s.equals(activity.getText(R.string.guild_reject_title).toString())) {
            tv.setText(activity.getString(R.string.guild_decline_join_request, req.mUserName).toString());
        } else if (s.equals(activity.getText(R.string.guild_accept_player).toString())) {
            tv.setText(activity.getString(R.string.guild_accept_accept_verify).toString());
        } else if (s.equals(activity.getText(R.string.guild_reject_player).toString())) {
            tv.setText(activity.getString(R.string.guild_decline_verify).toString());
        }
        tv1.setText(s);

        View.OnClickListener listener = new ConfirmClickListener(this, activity, method, params);

        findViewById(R.id.close_button).setOnClickListener(listener);
        findViewById(R.id.phip_cancel).setOnClickListener(listener);
        findViewById(R.id.phip_confirm).setOnClickListener(listener);
    }

    /**
     * One listener serves all three buttons; it keeps the method name and parameter list so the
     * command is built only on confirm.
     */
    static class ConfirmClickListener implements View.OnClickListener {
        final GuildRequestDialog dialog;
        final GuildRequestActivity activity;
        final String method;
        final ArrayList params;

        ConfirmClickListener(GuildRequestDialog dialog, GuildRequestActivity activity, String method, ArrayList params) {
            this.dialog = dialog;
            this.activity = activity;
            this.method = method;
            this.params = params;
        }

        public void onClick(View v) {
            // Runs on every click before the id checks, so any button closes an open wait dialog.
            WaitDialog.close();
            if (v.getId() == R.id.close_button) {

                dialog.dismiss();

            } else if (v.getId() == R.id.phip_cancel) {

                dialog.dismiss();

            } else if (v.getId() == R.id.phip_confirm) {

                // The command is sent before the dialog is dismissed.
                activity.sendCommand(method, params);
                dialog.dismiss();
            }
        }
    }
}
