package jp.talveren.rpgplus.common.lockbox;

import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * A lockbox event: its end time, lockbox counts and item ids, and the costs, chances and names of each opening kit tier.
 */
public interface LockboxEventInterface {

    long getEndTime();

    String getChanceText(int kitTier);

    int getGoldCost(int kitTier);

    int getMoneyCostPerLevel(int kitTier);

    int getRespectCostPerLevel(int kitTier);

    String getOpenKitName(int kitTier);

    int getCoolDownCost();

    boolean isCoolDownPerHour();

    int getLockboxCount();

    int getLockboxCurrencyCount();

    int getLockboxEventId();

    int getLockboxItemId();

    int getLockboxTokenItemId();

    Item getEventItem();
}
