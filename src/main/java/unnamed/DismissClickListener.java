/*
 * Closes the dialog held by the given buy protocol when its view is clicked, without looking at
 * which view it was.
 */
package unnamed;

import android.view.View;

/**
 * Click listener used to dismiss a dialog.
 */
public class DismissClickListener implements View.OnClickListener {
    public final BuyConfirmDialog.BuyItemProtocol holder;

    public DismissClickListener(BuyConfirmDialog.BuyItemProtocol buyer) {
        holder = buyer;
    }

    @Override
    public void onClick(View v) {
        holder.getDialog().dismiss();
    }
}
