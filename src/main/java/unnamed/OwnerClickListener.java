/*
 * Click handler that dismisses the given AcResourceCollectionDialog through its static
 * dismissDialog helper.
 */
package unnamed;

import android.view.View;

public class OwnerClickListener implements View.OnClickListener {

    public final AcResourceCollectionDialog owner;

    public OwnerClickListener(AcResourceCollectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AcResourceCollectionDialog.dismissDialog(owner);
    }
}
