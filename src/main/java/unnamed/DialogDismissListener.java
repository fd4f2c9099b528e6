/*
 * Click handler that dismisses the ScratcherWonDialog passed to its constructor, whichever view it
 * is attached to.
 */
package unnamed;

import android.view.View;

/**
 * Dismisses the ScratcherWonDialog when clicked.
 */
public class DialogDismissListener implements View.OnClickListener {
    public final ScratcherWonDialog dialog;

    public DialogDismissListener(ScratcherWonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
