package jp.talveren.rpgplus.common.model;

import java.util.List;

import unnamed.SerializableItemEntry;

/**
 * Something that grants a reward: a currency (reward type id 0, named by getRewardType) or an item (reward type id = item id)
 * in some quantity, with optional item entries and description.
 */
public interface Rewardable {

    List<SerializableItemEntry> getRewards();

    long getQuantity();

    String getDescription();

    String getRewardType();

    int getRewardTypeId();
}
