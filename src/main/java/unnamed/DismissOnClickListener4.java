package unnamed;

import android.view.View;

/**
 * Simple listener which dismisses the dialog when clicked.
 */
public class DismissOnClickListener4 implements View.OnClickListener {
    public final MaxEnergyTooLowDialog dialog;

    public DismissOnClickListener4(MaxEnergyTooLowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any click on the attached view closes the MaxEnergyTooLowDialog.
        this.dialog.dismiss();
    }
}
