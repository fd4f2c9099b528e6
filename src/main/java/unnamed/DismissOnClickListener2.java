package unnamed;

import android.view.View;

/**
 * Dismisses the dialog on any click of the attached view.
 */
public class DismissOnClickListener2 implements View.OnClickListener {
    public final DismissibleDialog dialog;

    public DismissOnClickListener2(DismissibleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
