/*
 * Click listener that dismisses its yes/no dialog on every click and does nothing else.
 */
package unnamed;

import android.view.View;

public class YesNoDismissClickListener implements View.OnClickListener {
    public final GenericYesNoDialog dialog;

    public YesNoDismissClickListener(GenericYesNoDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
