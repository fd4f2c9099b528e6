/*
 * Buys a set of the dialog's items in one click once the player can pay for all of them. It asks
 * the owning dialog which indices to buy and totals each item's gold, money and respect cost after
 * any targeted sale for that item id. It then checks respect, then gold, then money; the first
 * shortfall opens its need-more dialog and nothing is bought. Otherwise it calls the dialog's own
 * buy handler for each chosen item with that item's layout view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.List;

import jp.talveren.rpgplus.data.StoreGroupTargetedSale;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Listener that buys the listed items of the set at once if the player can afford them
 *
 */
public class BulkPurchaseClickListener extends ThrottleOnClickListener {
    public final LimitedItemSetDialog owner;

    public BulkPurchaseClickListener(LimitedItemSetDialog dialog) {
        owner = dialog;
    }

    @Override
    public void doOnClick(View button) {
        // If the dialog's context is no longer available (get returns null), the click is ignored.
        Context context = owner.contextRef.get();
        if (context == null) {
            return;
        }
        List<Integer> purchaseIndices = owner.findCheapestIndices();
        int gold_amount = 0;
        long respect_amount = 0;
        long money_amount = 0;
        for (Integer index : purchaseIndices) {
            Item item = owner.items.get(index);
            StoreGroupTargetedSale sale = GameDataManager.INSTANCE.groupTargetedSales.get(item.mId);
            gold_amount += StoreGroupTargetedSale.calculateNewPrice(sale, item.mGoldCost);
            money_amount += StoreGroupTargetedSale.calculateNewPrice(sale, item.mMoneyCost);
            respect_amount += StoreGroupTargetedSale.calculateNewPrice(sale, item.mRespectCost);
        }
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        if (playerState.getRespect() < respect_amount) {
            new NeedMoreRespectDialog(context, respect_amount, playerState.getRespect()).show();
        } else if (playerState.getGold() < gold_amount) {
            new NeedMoreGoldDialog(context, gold_amount, playerState.getGold()).show();
        } else if (playerState.getMoney() < money_amount) {
            new NeedMoreMoneyDialog(context, money_amount, playerState.getMoney()).show();
        } else {
            for (Integer purchaseIndex : purchaseIndices) {
                View item = owner.findViewById(owner.itemLayoutIds[purchaseIndex]);
                owner.onBuyClicked(item, owner.items.get(purchaseIndex), purchaseIndex);
            }
        }
    }
}
