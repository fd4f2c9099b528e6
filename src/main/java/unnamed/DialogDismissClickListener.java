/*
 * Click handler that dismisses a KothWarStartedDialog and then forwards the same click to the
 * dialog's dismiss listener, if one is set.
 */
package unnamed;

import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {
    public final KothWarStartedDialog dialog;

    public DialogDismissClickListener(KothWarStartedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A null listener still gets the dialog closed, because dismiss runs first.
        if (KothWarStartedDialog.getDismissListener(dialog) != null) {
            KothWarStartedDialog.getDismissListener(dialog).onClick(v);
        }
    }
}
