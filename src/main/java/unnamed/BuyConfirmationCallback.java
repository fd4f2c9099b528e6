/*
 * Relays a confirmed non-stackable purchase: when the dialog's positive button is pressed, the
 * owning click listener's adapter, view and store package are passed to
 * StoreItemAdapter.purchasePackageFor.
 */
package unnamed;

import jp.talveren.rpgplus.common.dialog.NonStackableBuyConfirmationDialog;

public class BuyConfirmationCallback implements NonStackableBuyConfirmationDialog.Callback {
    public final StorePackageClickListener owner;

    public BuyConfirmationCallback(StorePackageClickListener owner) {
                this.owner = owner;
        }

    @Override
    public void onClickPositiveButton() {
        StorePackageClickListener listener = this.owner;
        StoreItemAdapter.purchasePackageFor(listener.owner, listener.view, listener.storePackage);
    }
}
