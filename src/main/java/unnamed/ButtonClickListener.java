/*
 * Passes each click on its view to AcResourceCollectionDialog.donate with the dialog given at
 * construction.
 */
package unnamed;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
    public final AcResourceCollectionDialog owner;

    public ButtonClickListener(AcResourceCollectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AcResourceCollectionDialog.donate(owner);
    }
}
