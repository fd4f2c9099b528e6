/*
 * Pairs a finished raid boss fight with the loot the player got from it. Both parts are set once
 * in the constructor, with no null check, and the getters return them unchanged.
 */
package jp.talveren.rpgplus.game.activities.raidboss.model;

import jp.talveren.rpgplus.data.RaidBossCompletedFight;
import jp.talveren.rpgplus.data.RaidBossPlayerLoot;

/**
 * Completed boss fight with the associated player loot.
 */
public class CompletedFight {

    private final RaidBossCompletedFight raidBossCompletedFight;

    private final RaidBossPlayerLoot raidBossPlayerLoot;

    public CompletedFight(RaidBossCompletedFight raidBossCompletedFight, RaidBossPlayerLoot raidBossPlayerLoot) {
        this.raidBossCompletedFight = raidBossCompletedFight;
        this.raidBossPlayerLoot = raidBossPlayerLoot;
    }

    public RaidBossCompletedFight getRaidBossCompletedFight() {
        return raidBossCompletedFight;
    }

    public RaidBossPlayerLoot getRaidBossPlayerLoot() {
        return raidBossPlayerLoot;
    }
}
