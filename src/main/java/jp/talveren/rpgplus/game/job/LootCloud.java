package jp.talveren.rpgplus.game.job;

import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * The loot a job can drop: LootCloudForBoss and LootCloudForNonBoss each pick one item by their
 * own weights.
 */
public interface LootCloud {
    /**
     * One weighted random pick; null when the cloud holds nothing to drop.
     */
    Item getRandomLoot();
}
