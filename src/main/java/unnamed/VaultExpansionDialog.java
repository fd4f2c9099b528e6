/*
 * Confirms a vault expansion at a given cost. The constructor fills in the cost text and routes
 * the OK, close and cancel buttons to one click handler. OK builds the upgrade command, whose
 * reply goes to the dialog's protocol.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.vault.VaultActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class VaultExpansionDialog extends CenteredDialog implements View.OnClickListener {
    public final CommandProtocol protocol = new VaultCommandProtocol2(this);
    /**
     * Held weakly so the open dialog does not keep the activity from being collected.
     */
    public final WeakReference<VaultActivity> activityRef;
    public final int cost;

    public static WeakReference<VaultActivity> getActivityRef(VaultExpansionDialog dialog) {
        return dialog.activityRef;
    }

    public VaultExpansionDialog(VaultActivity activity, int cost) {
        super(ResourceIds.getLayout("vault_expansion_confirmation"), ResourceIds.getStyle("Theme_Translucent_Dim"), activity, CenteredDialog.DialogFlag.MODAL, CenteredDialog.DialogFlag.DIM_BEHIND);
        this.activityRef = new WeakReference<VaultActivity>(activity);
        this.cost = cost;

        setClickListeners(ResourceIds.getId("vault_expansion_ok"), ResourceIds.getId("close_button"), ResourceIds.getId("vault_expansion_cancel"));
        TextView confirmationCostTextview = (TextView) this.findViewById(ResourceIds.getId("confirm_cost_textview"));
        confirmationCostTextview.setText(String.format(activity.getString(ResourceIds.getString("vault_expansion_confirmation")), cost));
    }

    @Override
    public void onClick(View v) {
        int vaultExpansionOkButtonId = ResourceIds.getId("vault_expansion_ok");

        if (v.getId() == vaultExpansionOkButtonId) {
            // With a cost of zero or less, OK does nothing and the dialog stays open.
            if (this.cost > 0) {
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(this.cost);
                Activity activity = activityRef.get();
                // The wait dialog and command are skipped when the activity is gone or finishing,
                // yet the dialog still dismisses below.
                if (activity != null && !activity.isFinishing()) {
                    WaitDialog.show(activity);
                    // The cost travels both as the single command parameter and as its decimal
                    // string in a further argument.
                    new Command(activityRef, "finish_bank_upgrade", "profile.profile", params, Command.SYNCHRONOUS, Integer.toString(this.cost), this.protocol);
                }
                this.dismiss();
            }
        } else {
            this.dismiss();
        }
    }
}
