/*
 * Fetches the item row for itemId on the database thread and keeps it in item. Afterwards,
 * onPostExecute builds a card from that row with the stored quantity and passes it to the
 * populator.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Loads an item by id and populates a card with it and the given quantity.
 */
public class ItemPopulateTask extends DatabaseAgent.DatabaseTask {

    public Item item;

    public final int itemId;

    public final long quantity;

    public final AbstractCardPopulator populator;

    public ItemPopulateTask(VictoryRewardDialog victoryRewardDialog, DatabaseAgent databaseAgent, int itemId, long quantity, AbstractCardPopulator populator) {
        databaseAgent.super();
        this.itemId = itemId;
        this.quantity = quantity;
        this.populator = populator;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // Only the lookup runs here; item is read in onPostExecute, which runs after this returns.
        item = RPGPlusApplication.database.getItem(adapter, itemId);
    }

    @Override
    public void onPostExecute() {
        CardSubject card = new CardSubject(item);
        // The quantity is set before populate so the populator sees it on the card.
        card.setQuantity(quantity);
        populator.populate(card);
    }
}
