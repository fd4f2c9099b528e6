/*
 * Click listener that passes every click to the dialog's static collect method, for the dialog it
 * was built with.
 */
package unnamed;

import android.view.View;

public class ResourceCollectClickListener implements View.OnClickListener {
    public final AcResourceCollectionDialog owner;

    public ResourceCollectClickListener(AcResourceCollectionDialog dialog) {
        this.owner = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AcResourceCollectionDialog.collect(this.owner);
    }
}
