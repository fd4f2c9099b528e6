package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.game.activities.raidboss.LootActivity;
import jp.talveren.uilib.common.HorizontalListView;

/**
 * Loads the loots of the given groups, attaches a CardSubject to each loot, then groups the loots
 * by tag and works out each group's chance.
 */
public class LootTask extends DatabaseAgent.DatabaseTask {
	
	public List<Loot> loots;
    public final LootActivity lootActivity;
    public final Set lootGroupIds;
	
	/**
	 * @param dbAgent - Database Agent
	 */
	public LootTask(LootActivity activity, DatabaseAgent dbAgent, Set lootGroupIds) {
		dbAgent.super();
        lootActivity = activity;
        this.lootGroupIds = lootGroupIds;
	}
	
	@Override
	public void doInBackground(DatabaseAdapter adapter) {

        this.loots = RPGPlusApplication.database.getLootsByLootGroupIds(adapter, lootGroupIds);

		// Get all the corresponding items for the loot group names.
		for (Loot loot : this.loots) {
			// Retrieve and associate the item object to the loot object.
			Item item = RPGPlusApplication.database.getItem(adapter, loot.mLootId);
            CardSubject subject = new CardSubject(item);
            subject.setQuantity(loot.mQuantity);
            // Writes into the activity's map, keyed by the Loot object.
            lootActivity.cardSubjects.put(loot, subject);
		}
	}
	
	@Override
	public void onPostExecute() {
        // Tracks loot ids already placed. A repeated id adds no loot and no weight to a group, but
        // its weight still counts toward totalWeight.
        Set<Integer> lootsAdded = new HashSet<>();
		int totalWeight = 0;
		// Iterate through all the loot items sorting them into their lootGroups
		for (Loot loot : loots) {
            Rarity rarity = Rarity.fromDisplayName(loot.mTag);
            int i;
			// Try to add a new group if we have not seen this group before.
			if(!lootActivity.chances.containsKey(loot.mTag)) {
                // A new tag gets the next index, equal to the list size before the add. The put
                // and the add must stay paired so the index matches the list position.
                i = lootActivity.chances.size();
				lootActivity.chances.put(loot.mTag, i);
				lootActivity.lootGroups.add(lootActivity.new LootRarityGroup(new ArrayList<Loot>(), loot.mTag, rarity));
			}
            else {
                i = lootActivity.chances.get(loot.mTag);
            }

            //  do not add the loot item if we have already seen it.
            if (!lootsAdded.contains(loot.mLootId)) {
                final LootActivity.LootRarityGroup lootGroup = lootActivity.lootGroups.get(i);
                lootGroup.loots.add(loot);
                lootGroup.chanceHigh += loot.mLootWeight;
                lootsAdded.add(loot.mLootId);
            }

			// Add the weight into the total weight.
			totalWeight += loot.mLootWeight;
		}
		// Calculate the chances we have for each group.
		for (final LootActivity.LootRarityGroup group : lootActivity.lootGroups) {
			// Every group shares the total weight as its denominator. The chance is a truncated
			// whole percent, so a chanceHigh of 30 out of 120 gives 25. A zero total leaves chance
			// unchanged.
			group.chanceLow = totalWeight;
			if (group.chanceLow != 0) {
				group.chance = (int) ((group.chanceHigh * 100f) / group.chanceLow);			
			}
		}
		// The sort reorders lootGroups, so the indices stored in chances refer to the order before
		// sorting.
		Collections.sort(lootActivity.lootGroups);
		lootActivity.lootListView = (HorizontalListView) lootActivity.findViewById(R.id.raidboss_loot_listview);
        // The adapter is built after the sort, so the list shows the sorted groups.
        lootActivity.adapter = lootActivity.new LootAdapter(null);
		lootActivity.lootListView.setAdapter(lootActivity.adapter);
	}
}
