/*
 * Click listener that dismisses the Dialog2 passed to its constructor whenever the view is tapped.
 */
package unnamed;

import android.view.View;

public class DismissClickListener15 implements View.OnClickListener {

    public final Dialog2 dialog;

    public DismissClickListener15(Dialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
