package unnamed;

import android.view.View;

/**
 * Click listener that dismisses the given dialog.
 */
public class DismissClickListener10 implements View.OnClickListener {
    public final MaxEnergyTooLowDialog dialog;

    /**
     * @param dialog The dialog for this listener to dismiss.
     */
    public DismissClickListener10(MaxEnergyTooLowDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses the held dialog whichever view was clicked.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
