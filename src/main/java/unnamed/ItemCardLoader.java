/*
 * Database task that looks up one item by id and shows it as a card inside a
 * RaidBossVictoryDialog's view. doInBackground only stores the item. onPostExecute does the view
 * work: it fills the card with three populators, or hides the view when the item was not found.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * An {@link jp.talveren.databasesdk.DatabaseAgent.DatabaseTask} to load item info,
 * formats it as a CardSubject and populates it into a view.
 */
public class ItemCardLoader extends DatabaseAgent.DatabaseTask {
    public final int itemId;
    public final View view;
    public final RaidBossVictoryDialog dialog;

    /**
     * Stays null when the lookup finds no item, and onPostExecute uses that to choose between
     * filling and hiding the view.
     */
    public Item item;

    public ItemCardLoader(RaidBossVictoryDialog dialog, DatabaseAgent agent, int itemId, View view) {
        agent.super();
        this.dialog = dialog;
        this.itemId = itemId;
        this.view   = view;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        item = RPGPlusApplication.database.getItem(adapter, itemId);
    }

    @Override
    public void onPostExecute() {
        // The result is dropped once the dialog is no longer showing, so a dismissed dialog's view
        // is left alone.
        if (!dialog.isShowing()) return;

        if (item != null) {
            // Make CardSubject from item.
            CardSubject cardSubject = new CardSubject(item);

            // Populate CardSubject into view
            List populators = new ArrayList<>();
            // Populators run in this order through CardPopulatorList: the default card layout
            // first, then the attack/defense arrows, then the cash display.
            populators.add(DefaultCardPopulatorFactory.createPopulator(view));
            populators.add(new AttackDefenseArrowPopulator(view));
            populators.add(new CashCardPopulator(view));
            new CardPopulatorList<>(view, populators).populate(cardSubject);
        } else {
            // INVISIBLE hides the card but keeps its layout space, unlike GONE.
            view.setVisibility(View.INVISIBLE);
        }
    }
}
