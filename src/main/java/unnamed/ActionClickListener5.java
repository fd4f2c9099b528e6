/*
 * Click listener that, when its view is tapped, closes the dialog of the
 * TransferCodeExpiredFragment given at construction through that fragment's static closeDialog.
 */
package unnamed;

import android.view.View;

public class ActionClickListener5 implements View.OnClickListener {
    public final TransferCodeExpiredFragment owner;

    public ActionClickListener5(TransferCodeExpiredFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TransferCodeExpiredFragment.closeDialog(owner);
    }

}
