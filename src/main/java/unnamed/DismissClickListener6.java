/*
 * Click listener that closes the held CantPurchasePopup whenever the view it is set on is clicked.
 */
package unnamed;

import android.view.View;

/*
 * Simple dismissal listener for the popup.
 */
public class DismissClickListener6 implements View.OnClickListener {
    public final CantPurchasePopup popup;

    public DismissClickListener6(CantPurchasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }

}
