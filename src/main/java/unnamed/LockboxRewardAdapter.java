/*
 * Adapts a lockbox event item to a leaderboard reward. Description, quantity and type id come from
 * the item, while the reward type and rank bounds are fixed values.
 */
package unnamed;

import jp.talveren.rpgplus.common.lockbox.LockboxEventItemInterface;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;

public class LockboxRewardAdapter implements LeaderboardRewardInterface {
    public final LockboxEventItemInterface item;

    public LockboxRewardAdapter(LockboxEventItemInterface item) {
        this.item = item;
    }

    @Override
    public String getDescription() {
        return item.getRewardDescription();
    }

    @Override
    public int getMaxRank() {
        // Both rank bounds are fixed at -1; no rank data comes from the item.
        return -1;
    }

    @Override
    public int getMinRank() {
        return -1;
    }

    @Override
    public int getQuantity() {
        return item.getRewardQuantity();
    }

    @Override
    public int getRewardTypeId() {
        return item.getRewardItemId();
    }

    @Override
    public String getRewardType() {
        // Always "item", whatever the wrapped item is.
        return "item";
    }
}
