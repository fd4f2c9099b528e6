package unnamed;

import jp.talveren.inappbilling.util.IabHelper;

/**
 * Hands an inventory query's result to its listener on the handler's thread, unless the helper
 * has been disposed of meanwhile.
 */
public class InventoryPostTask implements Runnable {
    public final InventoryQueryListener query;
    public final IabResult result;
    public final MapHolder inventory;

    public InventoryPostTask(InventoryQueryListener query, IabResult result, MapHolder inventory) {
        this.query = query;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public void run() {
        IabHelper helper = query.helper;
        if (!helper.disposed && query.listener != null) {
            query.listener.onQueryInventoryFinished(result, inventory);
        }
    }
}
