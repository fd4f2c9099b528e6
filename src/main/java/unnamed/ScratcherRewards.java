/*
 * Turns a scratcher reward row and a category into a LootEntry. pickRandomScratcherResult takes
 * the scratcher's first reward. While the event is active and its category is one of the six known
 * ones, it uses that category with the event columns. Otherwise it picks a category at random and
 * uses the normal columns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;

public class ScratcherRewards {
    public static final String CAR = "car";
    public static final String MONEY = "money";
    public static final String RESPECT = "respect";
    public static final String GUN = "gun";
    public static final String ARMOR = "armor";
    public static final String MELEE = "melee";

    /**
     * Pool for random picks, the same six values as the constants above.
     */
    public static final String[] categories = new String[] {
            "car", "money", "respect", "gun", "armor", "melee"
    };

    public static LootEntry createScratcherResult(DatabaseAdapter databaseAdapter, ScratcherReward scratcherReward, String category, boolean isEvent) {

        // For item categories this holds an item id, not an amount.
        long quantity = 0;
        String type = "";

        // The match ignores case: "Money" and "MONEY" both select the money branch.
        String lowerCategory = category.toLowerCase(Locale.getDefault());
        if (MONEY.equals(lowerCategory)) {
            quantity = isEvent ? scratcherReward.mEventMoney : scratcherReward.mMoney;
            type = "money";
        }
        else if (MELEE.equals(lowerCategory)) {
            quantity = isEvent ? scratcherReward.mEventMeleeId : scratcherReward.mMeleeId;
            type = "item";
        }
        else if (CAR.equals(lowerCategory)) {
            quantity = isEvent ? scratcherReward.mEventCarId : scratcherReward.mCarId;
            type = "item";
        }
        else if (ARMOR.equals(lowerCategory)) {
            quantity = isEvent ? scratcherReward.mEventArmorId : scratcherReward.mArmorId;
            type = "item";
        }
        else if (GUN.equals(lowerCategory)) {
            quantity = isEvent ? scratcherReward.mEventGunId : scratcherReward.mGunId;
            type = "item";
        }
        else if (RESPECT.equals(lowerCategory)) {
            quantity = isEvent ? scratcherReward.mEventRespect : scratcherReward.mRespect;
            type = "respect";
        }
        else {
            quantity = isEvent ? scratcherReward.mEventGunId: scratcherReward.mGunId;
            type = "item";
        }

        Item item = null;
        // Only item types look up an Item. The long id is narrowed to int for the query, and other
        // types pass a null item.
        if (type.compareTo("item") == 0) {
            item = RPGPlusApplication.database.getItem(databaseAdapter, (int) quantity);
        }

        // The entry keeps the category string exactly as passed in, not the lowercased form.
        LootEntry entry = new LootEntry(
                category,
                type,
                quantity,
                item
        );

        return entry;
    }

    public static LootEntry pickRandomScratcherResult(DatabaseAdapter databaseAdapter, int scratcherId, List<ScratcherReward> allRewards) {
        LootEntry result = null;
        ArrayList<ScratcherReward> scratcherRewards = GameDataManager.INSTANCE.getScratcherRewards(scratcherId, allRewards);
        if (!scratcherRewards.isEmpty()) {
            // Only the first matching reward is used; any others are ignored.
            ScratcherReward pick = scratcherRewards.get(0);
            // Pick the reward now based on event or normal
            boolean isEvent = GameDataManager.INSTANCE.isScratcherActive();
            String category;
            if (isEvent) {
                // Make sure the category is valid for the scratcher
                String eventCategory = GameDataManager.INSTANCE.scratcherEventCategory.toLowerCase(Locale.getDefault());
                // The same six names as categories, checked in lowercase so the event setting may
                // use any case.
                boolean validEventCategory =
                        (CAR.equals(eventCategory) ||
                        MONEY.equals(eventCategory) ||
                        RESPECT.equals(eventCategory) ||
                        GUN.equals(eventCategory) ||
                        ARMOR.equals(eventCategory) ||
                        MELEE.equals(eventCategory));
                if (validEventCategory) {
                    category = GameDataManager.INSTANCE.scratcherEventCategory;
                }
                else {
                    // An event category outside the six falls back to a random category. isEvent
                    // is cleared so the normal reward columns are read.
                    category = categories[GameServices.random.nextInt(categories.length)];
                    isEvent = false;
                }
            }
            else {
                // Each of the six categories has a 1 in 6 chance.
                category = categories[GameServices.random.nextInt(categories.length)];
            }

            // Create a loot entry from the reward
            result = createScratcherResult(databaseAdapter, pick, category, isEvent);
        }
        // Null when the scratcher has no rewards.
        return result;
    }
}
