/*
 * Click listener that dismisses the AboutRespectDialog given at construction each time its view is
 * clicked.
 */
package unnamed;

import android.view.View;

public class DismissClickListener3 implements View.OnClickListener {
    public final AboutRespectDialog dialog;

    public DismissClickListener3(AboutRespectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
