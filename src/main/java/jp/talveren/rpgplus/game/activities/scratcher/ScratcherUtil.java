package jp.talveren.rpgplus.game.activities.scratcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.datamodel.scratcher.ScratcherRewardItem;

/**
 * Helpers for picking a scratcher reward by category and building the matching
 * ScratcherRewardItem.
 */
public class ScratcherUtil {

    public static final String CAR = "car";
    public static final String MONEY = "money";
    public static final String RESPECT = "respect";
    public static final String GUN = "gun";
    public static final String ARMOR = "armor";
    public static final String MELEE = "melee";
    /**
     * The length and order of this array are tied to randomCategory's nextInt(6), so adding a
     * category means changing both.
     */
    public static final String[] categories = { CAR, MONEY, RESPECT, GUN, ARMOR, MELEE };

    /**
     * Checks if the category is one of the scratcher reward categories.
     */
    public static boolean isCategoryInScratcherReward(String category) {
        // The category must not be null, since toLowerCase would throw. Lowercasing makes the
        // match case-insensitive against the lowercase constants.
        category = category.toLowerCase(Locale.getDefault());
        return CAR.equals(category) || MONEY.equals(category) || RESPECT.equals(category) || GUN.equals(category) || ARMOR.equals(category) || MELEE.equals(category);
    }

    /**
     * Returns a random category.
     */
    public static String randomCategory() {
        // nextInt(6) returns 0 to 5, so each of the six categories is equally likely.
        return categories[Game.random().nextInt(6)];
    }

    /**
     * Returns null when the level has no rewards. Only the first entry of the level's list is ever
     * used.
     */
    public static ScratcherRewardItem getScratcherRewardItemID(DatabaseAdapter db, int level, List<ScratcherReward> allLevels) {
        ScratcherRewardItem reward = null;

        /*
         * Get the rewards for the given level, then pick the reward for a category from the first entry.
         */
        ArrayList<ScratcherReward> list = CCGameInformation.getInstance().getScratcherAwardsForLevel(level, allLevels);
        if (!list.isEmpty()) {
            boolean useEventCategory = false;
            ScratcherReward entry = list.get(0);
            String category;
            // If no event is in progress, or the event category is not something people can win, randomize the category.
            // The values defined by the random function are the same values we would get from mScratcherEventCategory
            // if there was an event, so we can just use the same function after this if/else statement.
            if (!CCGameInformation.getInstance().isScratcherEventRunning() || !ScratcherUtil.isCategoryInScratcherReward(CCGameInformation.getInstance().mScratcherEventCategory)) {
                category = ScratcherUtil.randomCategory();
            } else {
                category = CCGameInformation.getInstance().mScratcherEventCategory;
                useEventCategory = true;
            }
            reward = ScratcherUtil.getScratcherRewardItemForCategory(db, entry, category, useEventCategory);
        }
        return reward;
    }

    /**
     * With eventIsRunning true, the mEvent* fields are read instead of the normal ones. For money
     * and respect the value stored in id is the entry's amount field, not an item id.
     */
    public static ScratcherRewardItem getScratcherRewardItemForCategory(DatabaseAdapter db, ScratcherReward scratcherReward, String category, boolean eventIsRunning) {
        String lowerCategory = category.toLowerCase(Locale.getDefault());

        String type = "item";
        long id;
        if ("money".equals(lowerCategory)) {
            id = eventIsRunning ? scratcherReward.mEventMoney : scratcherReward.mMoney;
            type = "money";
        } else if ("melee".equals(lowerCategory)) {
            id = eventIsRunning ? scratcherReward.mEventMeleeId : scratcherReward.mMeleeId;
        } else if ("car".equals(lowerCategory)) {
            id = eventIsRunning ? scratcherReward.mEventCarId : scratcherReward.mCarId;
        } else if ("armor".equals(lowerCategory)) {
            id = eventIsRunning ? scratcherReward.mEventArmorId : scratcherReward.mArmorId;
        } else if ("gun".equals(lowerCategory)) {
            id = eventIsRunning ? scratcherReward.mEventGunId : scratcherReward.mGunId;
        } else if ("respect".equals(lowerCategory)) {
            id = eventIsRunning ? scratcherReward.mEventRespect : scratcherReward.mRespect;
            type = "respect";
        } else {
            id = eventIsRunning ? scratcherReward.mEventGunId : scratcherReward.mGunId;
        }

        // Load the item for this reward.
        Item item = type.compareTo("item") == 0 ? RPGPlusApplication.database().getItem(db, (int)id) : null;

        // The category is passed on as given, not lowercased.
        return new ScratcherRewardItem(category.toString(), type, id, item);
    }
}
