package unnamed;

import jp.talveren.rpgplus.common.dialog.NonStackableBuyConfirmationDialog;

/**
 * Buys the StoreUnitDialog item once the player confirms the purchase.
 */
public class BuyConfirmationCallback2 implements NonStackableBuyConfirmationDialog.Callback {
    public final BuyItemClickListener3 owner;

    public BuyConfirmationCallback2(BuyItemClickListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClickPositiveButton() {
        owner.owner.purchase();
    }
}
