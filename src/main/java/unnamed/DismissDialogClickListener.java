/*
 * Click listener that dismisses the material-combine dialog it holds, whichever view it is
 * attached to.
 */
package unnamed;

import android.view.View;

public class DismissDialogClickListener implements View.OnClickListener {

    public final MaterialCombineDialog dialog;

    public DismissDialogClickListener(MaterialCombineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
