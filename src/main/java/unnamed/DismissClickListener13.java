/*
 * On each click of the view it is attached to, dismisses the BaseDialogFragment it holds.
 */
package unnamed;

import android.view.View;

public class DismissClickListener13 implements View.OnClickListener {

    public final BaseDialogFragment dialog;

    public DismissClickListener13(BaseDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
