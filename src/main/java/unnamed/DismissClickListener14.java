/*
 * Click listener that dismisses the FortificationAttackDialog it was built with, whichever view
 * was tapped.
 */
package unnamed;

import android.view.View;

public class DismissClickListener14 implements View.OnClickListener {

    public final FortificationAttackDialog dialog;

    public DismissClickListener14(FortificationAttackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
