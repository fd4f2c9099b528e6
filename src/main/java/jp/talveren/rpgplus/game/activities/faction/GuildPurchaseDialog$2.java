package jp.talveren.rpgplus.game.activities.faction;

import android.view.View;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.GuildUpgradeFortParam;
import unnamed.WaitDialog;

class GuildPurchaseDialog$2 implements View.OnClickListener {
    final GuildPurchaseDialog dialog;
    final GuildDonateActivity activity;
    final int level;

    GuildPurchaseDialog$2(GuildPurchaseDialog dialog, GuildDonateActivity activity, int level) {
        this.dialog = dialog;
        this.activity = activity;
        this.level = level;
    }

    /**
     * Confirm does not dismiss this dialog. The command callback dismisses it once the server
     * answers.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            dialog.dismiss();
        } else if (v.getId() == R.id.phip_cancel) {
            dialog.dismiss();
        } else if (v.getId() == R.id.phip_confirm) {
            // Shown before the request is sent, and both callback paths close it.
            WaitDialog.show(activity.getParent());
            // If purchasing a base fortification
            if (level == 0) {
                // Buying a first fortification needs no parameters.
                new Command("buy_fortification", "guilds.guilds", null, true, null, dialog.createCommandProtocol(activity));
            } else // If upgrading an already existing fortification
            {
                ArrayList<Object> param = new ArrayList<>();
                param.add(new GuildUpgradeFortParam(level)); // Send the current fortification level
                // The upgrade sends the current level both as its parameter and, as text, as the
                // fifth argument.
                new Command("upgrade_fortification", "guilds.guilds", param, true, param.get(0).toString(), dialog.createCommandProtocol(activity));
            }
        }
    }
}
