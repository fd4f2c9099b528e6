package jp.talveren.rpgplus.game.activities.faction;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Represents a dialog that lets user buy or upgrade the guild fortification.
 */
public class GuildPurchaseDialog extends Dialog {

    /**
     * Plain dismiss handler for the OK button of the error alerts, used by the command callback.
     */
    final DialogInterface.OnClickListener dismissListener = new GuildPurchaseDialog$3(this);

    /**
     * nextLevel is used as the current fortification level. 0 means none has been bought yet, and
     * the costs shown are those of nextLevel + 1.
     */
    public GuildPurchaseDialog(GuildDonateActivity activity, int nextLevel) {
        super(activity, R.style.ModalDialog);
        this.setContentView(R.layout.dialog_fort_purchase);
        // Look up the donateable item and fill in the costs of the next level.

        new GuildPurchaseDialog$1(this, RPGPlusApplication.getDatabaseAgent(), activity, nextLevel).execute();

        // Same as nextLevel == 0, which selects the buy wording instead of the upgrade wording.
        if (nextLevel + 1 == 1) {
            ((CustomTextView) findViewById(R.id.dialog_title)).setText(activity.getResources().getString(R.string.guild_purchase_new_fort));
            ((CustomTextView) findViewById(R.id.phipresp)).setText(activity.getResources().getString(R.string.new_fort_purchase_confirmation));

        } else {
            ((CustomTextView) findViewById(R.id.dialog_title)).setText(activity.getResources().getString(R.string.guild_purchase_upgrade_title));
            ((CustomTextView) findViewById(R.id.phipresp)).setText(activity.getResources().getString(R.string.upgrade_fort_purchase_confirmation));
        }

        View.OnClickListener onClickListener = new GuildPurchaseDialog$2(this, activity, nextLevel);

        findViewById(R.id.close_button).setOnClickListener(onClickListener);
        findViewById(R.id.phip_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.phip_confirm).setOnClickListener(onClickListener);

    }

    /**
     * Each call makes a new callback bound to this dialog. It closes the wait dialog and dismisses
     * this dialog on either outcome.
     */
    final CommandProtocol createCommandProtocol(final GuildDonateActivity activity) {
        return new GuildPurchaseDialog$4(this, activity);
    }
}
