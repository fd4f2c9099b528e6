package jp.talveren.rpgplus.game.job;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.LootGroup;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;

/**
 * Two-level weighted pick. First a LootGroup is chosen by mDropChance, then an item within that
 * group by each Loot's mLootWeight.
 */
public class LootCloudForNonBoss extends ArrayList< Pair<Loot, Item> > implements LootCloud {

    private final List<LootGroup> lootGroups;

    public LootCloudForNonBoss(List<LootGroup> lootGroups) {
        this.lootGroups = lootGroups;
    }

    @Override
    public Item getRandomLoot() {
    	// While the tutorial runs, group drop chances are ignored and the first group is always
    	// used.
    	if(Tutorial.getInstance().isProgressing() && lootGroups!=null && !lootGroups.isEmpty()){
    		// during the tutorial always pick from the first group
    		return this.pickFromGroup(this.lootGroups.get(0));
    	}else{
	        if (lootGroups != null) {
	            // Compute the probabilityMassConst.
	            int probabilityMassConst = 0;
	            for (LootGroup lootGroup : lootGroups) {
	                probabilityMassConst += lootGroup.mDropChance;
	            }
	
	            // A zero total, including an empty group list, means no drop, and it keeps nextInt
	            // from getting a non-positive bound.
	            if (probabilityMassConst <= 0)
	                return null;
	
	            // Get a random number between 0 and probabilityMassConst generated using group drop chance.
	            int probabilistic = random.nextInt(probabilityMassConst);
	
	            // Find the lootgroup that has a range that the random number is in.
	            int lowerLimit = 0;
	            for (LootGroup lootGroup : lootGroups) {
	                lowerLimit += lootGroup.mDropChance;
	                // Ranges are cumulative: chances 30 and 70 give the first group rolls 0–29 and
	                // the second 30–99. A group with zero chance is never picked.
	                if (lowerLimit > probabilistic) {
	                    return pickFromGroup(lootGroup);
	                }
	            }
	        }
    	}

        return null;
    }

    private Item pickFromGroup(LootGroup lootGroup) {
    	
        if (lootGroup == null)
            return null;
        
        // In the tutorial, the first pair of the whole cloud is returned, whichever group was
        // chosen.
        if(Tutorial.getInstance().isProgressing() && !this.isEmpty()){
        	return this.get(0).second; //return first drop each time
        }
        
        List<Pair<Loot, Item>> pairsFromLootGroup = new ArrayList<Pair<Loot, Item>>();

        // Copy all the pairs that are in the current lootGroup and add up the
        // probabilities of all the drops.
        int probabilityMassConst = 0;
        for (Pair<Loot, Item> pair : this) {
            // Only pairs whose Loot belongs to the chosen group are candidates.
            if (pair.first.mLootGroupId == lootGroup.mId) {
                pairsFromLootGroup.add(pair);
                probabilityMassConst += pair.first.mLootWeight;
            }
        }

        // A group with no weighted loot yields no drop.
        if (probabilityMassConst <= 0)
            return null;

        // Get a random number between 0 and probabilityMassConst generated using drop probability.
        int probabilistic = random.nextInt(probabilityMassConst);

        // Find the item that has a range that the random number is in.
        int lowerLimit = 0;
        for (Pair<Loot, Item> pair : pairsFromLootGroup) {
            lowerLimit += pair.first.mLootWeight;
            if (lowerLimit > probabilistic) {
                return pair.second;
            }
        }

        return null;
    }

    private static Random random = new Random();
}
