/*
 * Display model for one daily group rank reward row, built either from a reward with an optional
 * item or from a milestone with an item.
 */
package unnamed;

import jp.talveren.rpgplus.data.databaserow.DailyGroupRankMilestone;
import jp.talveren.rpgplus.data.databaserow.DailyGroupRankReward;
import jp.talveren.rpgplus.data.databaserow.Item;

public class RankRewardEntry
{
    public String type;
    public int itemId;
    public String itemName;
    public String itemDescription;
    public long quantity;
    public long attack;
    public long defense;
    public String requirementText;
    public String iconName;
    public Item item;

    /**
     * With a null item, itemName falls back to the reward type, icon and description are empty,
     * itemId stays 0 and item stays null.
     */
    public RankRewardEntry(DailyGroupRankReward ranReward, Item entryItem) {
        this.type = ranReward.rewardType;

        if (entryItem != null)
        {
            this.itemId = entryItem.mId;
            this.itemName = entryItem.mName;
            this.itemDescription = GameDataManager.INSTANCE.getBonusText(this.itemId);
            this.quantity = ranReward.rewardQuantity;
            this.attack = entryItem.mAttack;
            this.defense = entryItem.mDefense;
            this.iconName = ImagePaths.rowImagePath(entryItem);
            // For example, a minRankPointsRequired of 500 gives the text 500 Points.
            this.requirementText = ranReward.minRankPointsRequired + " Points";
            this.item = entryItem;
        } else {
            this.itemName = type;
            this.itemDescription = "";
            this.quantity = ranReward.rewardQuantity;
            this.attack = 0L;
            this.defense = 0L;
            this.iconName = "";
            this.requirementText = ranReward.minRankPointsRequired + " Points";
        }
    }

    /**
     * Unlike the reward constructor, this one dereferences item at once, so item must not be null;
     * type is always item and quantity always 1.
     */
    public RankRewardEntry(DailyGroupRankMilestone milestone, Item item) {
        this.type = "item";
        this.itemId = item.mId;
        this.itemName = item.mName;
        this.itemDescription = GameDataManager.INSTANCE.getBonusText(this.itemId);
        this.quantity = 1L;
        this.attack = item.mAttack;
        this.defense = item.mDefense;
        this.requirementText = CommonUtils.appendIntAndString(new StringBuilder(), milestone.clearTimes, " Times");
        this.iconName = ImagePaths.rowImagePath(item);
        this.item = item;
    }
}
