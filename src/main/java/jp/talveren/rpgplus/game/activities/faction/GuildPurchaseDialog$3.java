package jp.talveren.rpgplus.game.activities.faction;

import android.content.DialogInterface;

class GuildPurchaseDialog$3 implements DialogInterface.OnClickListener {

    /**
     * The passed dialog is not kept.
     */
    GuildPurchaseDialog$3(GuildPurchaseDialog dialog) {
    }


    /**
     * Dismisses only the alert the button belongs to, not the purchase dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
