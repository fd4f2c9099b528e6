/*
 * Database task that loads the player's items in a fixed set of categories, sorts them, wraps each
 * one as a ShopCardSubject, and gives the list to the inventory fragment's adapter. doInBackground
 * fills the cards list and onPostExecute reads it, so the list is shared between the two phases.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.common.model.CardSubject;

public class CardSubjectLoadTask2 extends DatabaseAgent.DatabaseTask {
    public final List<CardSubject> cards = new ArrayList<>();
    public final InventoryFragment2 inventoryFragment;
    /**
     * Only items in these category keys are requested from getItems.
     */
    public final List<String> categories = Arrays.asList(new String[]{"energy", "health", "hcb_medpack", "stamina", "neighbor", "fiction", "skillreset", "bonusbooster_activate"});

    public CardSubjectLoadTask2(InventoryFragment2 fragment, DatabaseAgent db) {
        // DatabaseTask is an inner class of DatabaseAgent, so its constructor must be bound to
        // this agent instance.
        db.super();
        inventoryFragment = fragment;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        List items = inventoryFragment.getPlayerState(databaseAdapter).getItems(categories, true);
        // With no items, cards stays empty and onPostExecute still hands that empty list to the
        // adapter.
        if (items.size() > 0) {
            Collections.sort(items);
            cards.clear();
            // create a view model for each playeritem
            for (Object object : items) {
                PlayerItemComparable entry = (PlayerItemComparable) object;
                ShopCardSubject card = new ShopCardSubject(entry);
                cards.add(card);
            }
        }
    }

    @Override
    public void onPostExecute() {
        inventoryFragment.adapter.setItems(cards);
    }
}
