/*
 * Handles the result of a background item load for a UnitInventoryFragment. Success clicks the
 * fragment's infantry toggle and failure shows a localized error dialog; both paths close the wait
 * dialog.
 */
package unnamed;

import java.util.Collection;

import jp.talveren.rpgplus.util.NonBlockingFuture;

public class ItemLoadConsumer extends NonBlockingFuture<Collection<PlayerItemComparable>>.PostConsumer {
    public final UnitInventoryFragment owner;

    public ItemLoadConsumer(UnitInventoryFragment unitInventoryFragment, NonBlockingFuture<Collection<PlayerItemComparable>> future, String msg) {
        // This qualified superclass call binds this inner PostConsumer to the given future.
        future.super(msg);
        owner = unitInventoryFragment;
    }

    @Override
    public void consume(Collection<PlayerItemComparable> input) {
        UnitInventoryFragment.getInfantryToggle(owner).performClick();
        WaitDialog.close();
    }

    @Override
    public void onError() {
        String errorDetails = owner.getActivity().getString(ResourceIds.getString("item_background_load_error"));
        ErrorDialogs.showDialog(errorDetails, owner.getActivity(), null);
        WaitDialog.close();
    }
}
