/*
 * Loads, on the database agent, every item sharing the purchased subject's set id. On completion
 * it shows a LimitedItemSetDialog with those items for the purchase, provided the listener's
 * activity is still available.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.store.ItemPurchased;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Item;

public class ItemPurchaseLoadTask extends DatabaseAgent.DatabaseTask {

    public final ShopItemClickListener outer;
    public final CardSubject subject;
    public final ItemPurchased purchased;
    public List<Item> items;

    public ItemPurchaseLoadTask(ShopItemClickListener outer, DatabaseAgent agent, CardSubject subject, ItemPurchased purchased) {
        // agent.super() binds this inner-class task to the given agent instance.
        agent.super();
        this.outer = outer;
        this.subject = subject;
        this.purchased = purchased;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        items = RPGPlusApplication.database.getItems(adapter, subject.getItem().mSetId);
    }

    @Override
    public void onPostExecute() {
        // Without an activity, the loaded items are dropped and nothing is shown.
        if (ShopItemClickListener.getActivity(outer) != null) {
            LimitedItemSetDialog dialog = new LimitedItemSetDialog(ShopItemClickListener.getActivity(outer), purchased);
            dialog.items = items;
            dialog.populate();
            dialog.show();
        }
    }

}
