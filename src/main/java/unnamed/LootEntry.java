/*
 * Normalizes a reward. The name is stored lowercased and type "item" keeps the item with amount 1.
 * Types "money" and "respect" keep the given amount, and any other type gets amount 0 and no item.
 */
package unnamed;

import jp.talveren.rpgplus.data.databaserow.Item;

public class LootEntry {
    public String type;
    public long amount;
    public String lowerName;
    public boolean isItemReward;
    public Item item = null;

    public LootEntry(String rewardName, String rewardType, long rewardAmount, Item rewardItem) {
        type = rewardType;
        lowerName = rewardName.toLowerCase();

        // This is an exact, case-sensitive match, so "Item" falls through to the else branch.
        if (type.compareTo("item") == 0) {
            item = rewardItem;
            amount = 1;
            isItemReward = true;
        } else {
            isItemReward = false;
            if (type.compareTo("money") == 0 || type.compareTo("respect") == 0) {
                amount = rewardAmount;
            } else {
                amount = 0;
            }
        }
    }
}
