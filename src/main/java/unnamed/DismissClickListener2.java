/*
 * Click handler that dismisses the dialog held by the given refresh command listener, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

public class DismissClickListener2
        implements View.OnClickListener {
    public final FreeRefreshDialog.RefreshCommandListener holder;

    public DismissClickListener2(FreeRefreshDialog.RefreshCommandListener refreshCommandListener) {
        this.holder = refreshCommandListener;
    }

    @Override
    public void onClick(View view) {
        this.holder.dialog.dismiss();
    }
}
