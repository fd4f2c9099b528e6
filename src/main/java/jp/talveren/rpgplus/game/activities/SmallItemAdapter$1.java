package jp.talveren.rpgplus.game.activities;

import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardRewardInterface;

/**
 * A basic wrapper around an item id to build a LeaderboardReward object for the SmallItemAdapter to use.
 * 
 */
class SmallItemAdapter$1 implements LeaderboardRewardInterface {
    final SmallItemAdapter adapter;
    final int itemId;

    SmallItemAdapter$1(SmallItemAdapter adapter2, int itemId2) {
        this.adapter = adapter2;
        this.itemId = itemId2;
    }
    @Override
    public int getRewardTypeId() {
        // The item id doubles as the reward type id, which the task uses for both the item and
        // bonus carrier lookups.
        return itemId;
    }

    @Override
    public int getMaxRank() {
        // 0 means no rank, so the info text is hidden.
        return 0;
    }

    @Override
    public String getDescription() {
        // A null description makes the bonus text use the bonus group's display text.
        return null;
    }
}
