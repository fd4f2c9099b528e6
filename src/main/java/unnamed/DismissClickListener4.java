package unnamed;

import android.view.View;

/**
 * The event's startup dialog's close button: closes the dialog.
 */
public class DismissClickListener4 implements View.OnClickListener {
    public final HateRevengeDialog2 dialog;

    public DismissClickListener4(HateRevengeDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
