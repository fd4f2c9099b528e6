package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.game.job.LootCloud;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.LootGroup;

/**
 * Holds (loot, item) pairs. A pick first chooses a group weighted by drop chance, then an item of
 * that group weighted by loot weight.
 */
public class WeightedLootCloud extends ArrayList<Pair<Loot, Item>>
		implements LootCloud {

	public final List<LootGroup> lootGroups;

	public WeightedLootCloud(List<LootGroup> lootGroups) {
		this.lootGroups = lootGroups;
	}

	/**
	 * @return a weighted random loot item, or null if none can be chosen.
	 */
	@Override
	public Item getRandomLoot() {
		Item result = null;
		if (lootGroups != null && lootGroups.isEmpty() == false) {
			// first sum up all possible loot drops
			int totalLootGroupWeighting = 0;
			for (LootGroup group : lootGroups) {
				totalLootGroupWeighting += group.mDropChance;
			}
			// A zero total would make the modulo below divide by zero.
			if (totalLootGroupWeighting <= 0)
				return null;
			
			// next generate a random number
			int groupTarget = (GameDataManager.INSTANCE.dailyState.next() % totalLootGroupWeighting) + 1;
			// For a non-negative random value the target lies in 1..total. With weights 10 and 30,
			// targets 1..10 pick the first group and 11..40 the second.
			int currentValue = 0;
			
			// then find the scope a loot group that matches the random number
			LootGroup selectedGroup = null;
			for (LootGroup group : lootGroups) {
				currentValue += group.mDropChance;
				if (currentValue >= groupTarget) {
					selectedGroup = group;
					break;
				}
			}

			//generate another random number
			//sum up all the possible loot items that match our loot group
			//select the item that matches the random number you just generated
			
			
			if (selectedGroup != null) {
				// Prepare to sum weight of possible items in the group
				int totalItemWeighting = 0;
				List<Pair<Loot, Item>> possibleItems = new ArrayList<Pair<Loot, Item>>();
				// Only pairs whose loot belongs to the chosen group take part. A group with no
				// pairs ends with a zero total and returns null.
				for (Pair<Loot, Item> lootPair : this) {
					Loot loot = lootPair.first;
					// if this loot belongs to the randomly selected group,
					// track its weight
					if (loot.mLootGroupId == selectedGroup.mId) {
						possibleItems.add(lootPair);
						totalItemWeighting += loot.mLootWeight;
					}
				}
				if (totalItemWeighting <= 0)
					return null;

				// Next select what item in the group will be awarded based off
				// the weight
				int itemTarget = (GameDataManager.INSTANCE.dailyState.next() % totalItemWeighting) + 1;
				currentValue = 0;
				// Same cumulative scan as for groups: item weights 5 and 15 give targets 1..5 for
				// the first item.
				for (Pair<Loot, Item> lootPair : possibleItems) {
					currentValue += lootPair.first.mLootWeight;
					if (currentValue >= itemTarget) {
						result = lootPair.second;
						break;
					}
				}

			}
		}
		// Stays null when there are no groups or no group or item is reached.
		return result;
	}
}
