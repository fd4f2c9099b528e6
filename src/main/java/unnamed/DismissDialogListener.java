/*
 * Dialog button handler that dismisses the dialog whichever button was pressed; the constructor
 * argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(InviteClickListener l) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
