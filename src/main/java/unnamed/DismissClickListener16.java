/*
 * Each click dismisses the single MaterialCombineDialog2 given at construction, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

/**
 * Dismiss dialog button onclick listener
 */
public class DismissClickListener16 implements View.OnClickListener {
    public final MaterialCombineDialog2 dialog;

    public DismissClickListener16(MaterialCombineDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
