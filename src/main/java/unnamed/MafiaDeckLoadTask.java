/*
 * Resolves the item row for each deck entry on the database thread and pairs it with its quantity.
 * On the UI thread it writes the squad size and attack into the given view and fills the
 * fragment's squad grid with those entries.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.DeckInfo;
import jp.talveren.rpgplus.data.databaserow.Item;

public class MafiaDeckLoadTask extends DatabaseAgent.DatabaseTask {
    public final HardCoreBossSquadFragment fragment;
    /**
     * This is a raw list that doInBackground casts to DeckInfo elements, so any other element type
     * fails there.
     */
    public final ArrayList decks;
    public final View view;
    public final long size;
    /**
     * Filled only in doInBackground and read in onPostExecute, in the same order as decks.
     */
    public final ArrayList<ItemEntry> items = new ArrayList<ItemEntry>();
    public final double attack;

    public MafiaDeckLoadTask(HardCoreBossSquadFragment fragment, DatabaseAgent agent, ArrayList decks, View view, long size, double attack) {
        agent.super();
        this.fragment = fragment;
        this.decks = decks;
        this.view = view;
        this.size = size;
        this.attack = attack;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        for (DeckInfo deckInfo : (ArrayList<DeckInfo>) decks) {
            ItemEntry entry = new ItemEntry(RPGPlusApplication.database.getItem(databaseAdapter, deckInfo.itemId), deckInfo.quantity);
            items.add(entry);
        }
    }

    @Override
    public void onPostExecute() {
        TextView mafiaSizeValue = (TextView) view.findViewById(ResourceIds.getId("mafia_size_value"));
        NumberFormatter.format(mafiaSizeValue, size);

        TextView mafiaAttackValue = (TextView) view.findViewById(ResourceIds.getId("mafia_attack_value"));
        // The long cast truncates attack toward zero, so 1234.9 is shown as 1234.
        NumberFormatter.format(mafiaAttackValue, (long) attack);

        // The adapter is built with the application context rather than the fragment's.
        BossSquadAdapter adapter = new BossSquadAdapter(RPGPlusApplication.appContext, items);
        HardCoreBossSquadFragment.getSquadGrid(fragment).setAdapter(adapter);
    }
}
