/*
 * On the positive button, confirms the purchase through StoreUnitDialog with the owner held by the
 * click listener that created this callback.
 */
package unnamed;

import jp.talveren.rpgplus.common.dialog.NonStackableBuyConfirmationDialog;

/*
 * Confirms the purchase when the positive button is tapped.
 */
public class PvpRankingAdapterBuyConfirmationCallback2 implements NonStackableBuyConfirmationDialog.Callback {
    public final BuyItemClickListener3 host;

    public PvpRankingAdapterBuyConfirmationCallback2(final BuyItemClickListener3 host) {
        this.host = host;
    }

    @Override
    public void onClickPositiveButton() {
        StoreUnitDialog.confirmPurchase(host.owner);
    }
}
