/*
 * Click listener that opens an info popup for the owning LockboxDialog's lockbox event, using the
 * context stored at construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class DialogClickListener implements View.OnClickListener {
    public final LockboxDialog owner;
    public final Context context;

    public DialogClickListener(LockboxDialog dialog, Context context) {
        owner = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The event is read from the owner at each click.
        new LockboxEventInfoPopup(context, LockboxDialog.getLockboxEvent(owner)).show();
    }
}
