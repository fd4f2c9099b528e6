/*
 * Runnable that rebuilds the owning activity's adapter items and then tells its views the data
 * changed.
 */
package unnamed;

public class AdapterRefreshTask implements Runnable {
    public final AddFundsUpdateObserver owner;

    public AdapterRefreshTask(AddFundsUpdateObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.adapter.rebuildItems();
        owner.activity.adapter.notifyDataSetChanged();
    }
}
