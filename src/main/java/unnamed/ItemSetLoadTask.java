/*
 * Database task opened by a card click. It loads all items sharing the clicked item's set id in
 * the background. On completion it opens a LimitedItemSetDialog with those items and the
 * listener's purchase listener, unless the listener's activity is gone.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Load in the items for a set id
 */
public class ItemSetLoadTask extends DatabaseAgent.DatabaseTask {
    public final Item item;
    public final UnitInventoryFragment.CardClickListener clickListener;
    public List<Item> items;

    public ItemSetLoadTask(UnitInventoryFragment.CardClickListener clickListener, DatabaseAgent databaseAgent, Item clicked) {
        databaseAgent.super();
        this.clickListener = clickListener;
        this.item = clicked;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // all items that share the clicked item's set id
        items = RPGPlusApplication.database.getItems(databaseAdapter, item.mSetId);
    }

    @Override
    public void onPostExecute() {
        // The activity is held through a reference whose get() may return null; when it does, no
        // dialog is shown.
        Activity activity = (Activity) UnitInventoryFragment.CardClickListener.getActivityRef(clickListener).get();
        if (activity == null) {
            return;
        }

        LimitedItemSetDialog dlg = new LimitedItemSetDialog(activity);
        // items must be set before populate, which reads them. purchaseListener is read only when
        // a buy is clicked, so assigning it after populate still takes effect.
        dlg.items = items;
        dlg.populate();
        dlg.purchaseListener = clickListener.purchaseListener;
        dlg.show();
    }
}
