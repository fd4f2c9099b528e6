package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.hateandrevenge.store.HateAndRevengeStoreActivity;
import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * A store card's buy button (its tag is the card's subject): opens the purchase confirmation for
 * one of the item, in the store's slot, replacing the slot's item when it holds one.
 */
public class StoreClickListener implements View.OnClickListener {
    public final HateAndRevengeStoreActivity activity;

    public StoreClickListener(HateAndRevengeStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new HrStoreConfirmDialog(activity, (CardSubject) v.getTag(), 1, HateAndRevengeStoreActivity.isReplace(activity)).show();
    }
}
