/*
 * Asks the player to confirm paying gold to finish a map expansion at once. The in-progress dialog
 * opens it with a cost already worked out, and it shows that cost in a formatted prompt. On Yes it
 * issues ExpandTileImmediatelyCommand for the host activity, then closes itself and the
 * in-progress dialog. No, close and any other registered view close only this dialog.
 */
package jp.talveren.rpgplus.game.activities.map.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.map.ExpandTileImmediatelyCommand;
import jp.talveren.rpgplus.game.dialog.DialogView;

public class ExpansionConfirmationDialog extends DialogView implements View.OnClickListener {
    
    /**
     * Dismissed along with this dialog after a purchase, so the player is not left on a countdown
     * for an expansion that has already been paid for.
     */
    private final ExpansionInProgressDialog     progressDialog;
    /**
     * A weak reference does not keep the activity alive, so get() may return null once the
     * activity is gone.
     */
    private final WeakReference<Activity>       activityRef;
    private final int                           goldCost;

    public ExpansionConfirmationDialog(ExpansionInProgressDialog expansionInProgressDialog, Activity activity, int goldCost) {
        super(R.layout.dialog_expansion_confirmation, R.style.EventDialog, activity, Flag.MODAL, Flag.DIM_BEHIND);
        progressDialog = expansionInProgressDialog;
        activityRef = new WeakReference<Activity>(activity);
        this.goldCost = goldCost;
        
        this.registerOnClick(new int[]{R.id.eesc_dialog_yes_button, R.id.eesc_dialog_no_button, R.id.close_action});
        
        TextView costText = (TextView) this.findViewById(R.id.esc_dialog_claim_button_cost);
        String costStr = String.format(activity.getString(R.string.eipc_want_to_use_currency), goldCost);
        costText.setText(costStr);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.eesc_dialog_yes_button:
                // Attempt to buy the immediate expansion
                final int costOfExpansion = this.goldCost;
                // A cost of 0 or less makes Yes do nothing, and both dialogs stay open.
                if (costOfExpansion > 0) {
                    Activity activity = activityRef.get();
                    // The command is skipped when the activity has been collected or is finishing,
                    // but both dialogs still close.
                    if ((activity != null) && (activity.isFinishing() == false)) {
                        new ExpandTileImmediatelyCommand(activity, costOfExpansion);
                    }
                    this.dismiss();
                    progressDialog.dismiss();
                }
                break;
            case R.id.eesc_dialog_no_button:
            default:
                this.dismiss();
                break;
        }
    }

}
