/*
 * Modal, dimmed confirmation dialog for a hood expansion that shows the cost in its text and
 * routes the OK, close and cancel buttons to one ExpansionDialogClickListener holding the cost and
 * the owning expansion dialog.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

import jp.talveren.modernwar.R;

public class ExpansionConfirmationDialog extends CenteredDialog {

    public ExpansionConfirmationDialog(HoodExpansionDialog owner, Activity activity, int cost) {
        super(R.layout.hood_expansion_confirmation, R.style.Theme_Translucent_Dim, activity, CenteredDialog.DialogFlag.MODAL, CenteredDialog.DialogFlag.DIM_BEHIND);

        // One listener instance serves all three buttons, so it receives the same cost, activity
        // and owner whichever button is pressed.
        ExpansionDialogClickListener listener = new ExpansionDialogClickListener(this, cost, activity, owner);
        CommonUtils.setDialogButtonListeners(this, R.id.expansion_ok, listener, R.id.close_button, listener);
        findViewById(R.id.expansion_cancel).setOnClickListener(listener);

        TextView tv = (TextView) findViewById(R.id.confirm_cost_textview);
        // The cost integer is substituted into the hood_expansion_confirmation format string.
        tv.setText(String.format(activity.getString(R.string.hood_expansion_confirmation), cost));

    }
}
