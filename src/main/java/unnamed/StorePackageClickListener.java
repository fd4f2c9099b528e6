/*
 * Handles a tap on a store package. It works out the price, checks the player's funds, and then
 * either asks for confirmation or buys directly. The currency comes from the package detail's
 * costs, and a targeted sale from the owning adapter can change the price. If the player cannot
 * pay, the matching need-more dialog opens and the purchase stops there.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.rpgplus.common.dialog.NonStackableBuyConfirmationDialog;
import jp.talveren.rpgplus.data.StoreGroupTargetedSale;
import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class StorePackageClickListener extends ThrottleOnClickListener {

    public final StoreItemAdapter owner;
    public final View view;
    public final StorePackageDetail packageDetail;
    public final StorePackage storePackage;

    public StorePackageClickListener(StoreItemAdapter adapter, StorePackageDetail packageDetail, View view, StorePackage storePackage) {
        this.owner = adapter;
        this.packageDetail = packageDetail;
        this.view = view;
        this.storePackage = storePackage;
    }

    @Override
    public void doOnClick(final View v) {
        final Context context = v.getContext();
        final StorePackageDetail packageDetail = this.packageDetail;
        final StoreGroupTargetedSale saleGroup = StoreItemAdapter.getSaleGroup(owner);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;

        long cost = packageDetail.mGoldCost;
        long playerFunds;
        CurrencyType currencyType;

        // Gold is used when its cost is positive, then respect; money is the fallback even when
        // its cost is zero. For example, gold 0 and respect 50 selects RESPECT with a cost of 50.
        if (cost > 0) {
            playerFunds = player.getGold();
            currencyType = CurrencyType.GOLD;
        } else if ((cost = packageDetail.mRespectCost) > 0) {
            playerFunds = player.getRespect();
            currencyType = CurrencyType.RESPECT;
        } else {
            cost = packageDetail.mMoneyCost;
            playerFunds = player.getMoney();
            currencyType = CurrencyType.MONEY;
        }

        if (saleGroup != null) {
            // The sale price replaces the cost before the funds check, so a discount can make a
            // package affordable.
            cost = StoreGroupTargetedSale.calculateNewPrice(saleGroup, cost);
        }

        boolean canAfford = playerFunds >= cost;

        // For example, a cost of 50 against 40 respect shows NeedMoreRespectDialog with 50 and 40,
        // and the click ends there.
        if( !canAfford ){

            switch( currencyType ){
                case GOLD:
                    new NeedMoreGoldDialog( context, cost, playerFunds ).show();
                    break;
                case RESPECT:
                    new NeedMoreRespectDialog( context, cost, playerFunds ).show();
                    break;
                case MONEY:
                    new NeedMoreMoneyDialog( context, cost, playerFunds ).show();
                    break;
            }
        }

        if( !canAfford )
            return;

        // The dialog gets the adapter's card subject, the package quantity and a
        // BuyConfirmationCallback that wraps this listener.
        NonStackableBuyConfirmationDialog alert = new NonStackableBuyConfirmationDialog(
                this.view.getContext(), StoreItemAdapter.getCardSubject(owner),
                storePackage.mQuantity, new BuyConfirmationCallback(this));
        // When no confirmation is needed, the package is bought at once through
        // purchasePackageFor.
        if( alert.needsConfirmation() ){
            alert.show();
        } else {
            StoreItemAdapter.purchasePackageFor(owner, this.view, storePackage);
        }
    }
}
