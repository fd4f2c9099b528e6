package jp.talveren.rpgplus.common.lockbox;

/**
 * One reward of a lockbox event: the item given, how many, and the token count and player
 * level it needs.
 */
public interface LockboxEventItemInterface {
    int getRewardItemId();

    int getRewardQuantity();

    String getRewardDescription();

    int getCurrencyRequirement();

    int getMinLevelRequirement();
}
