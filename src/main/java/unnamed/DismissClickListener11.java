/*
 * Click listener whose only action is to dismiss the CommandCenterAttackResultDialog given at
 * construction, whichever view was clicked.
 */
package unnamed;

import android.view.View;

/**
 * Dismiss the dialog
 * @see CommandCenterAttackResultDialog for usage
 */
public class DismissClickListener11 implements View.OnClickListener {
    public final CommandCenterAttackResultDialog dialog;

    public DismissClickListener11(CommandCenterAttackResultDialog commandCenterAttackResultDialog) {
        dialog = commandCenterAttackResultDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
