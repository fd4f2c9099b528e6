/*
 * Holds a completed raid boss fight and the player's loot from it in final fields, so both can be
 * passed along as one value.
 */
package unnamed;

import jp.talveren.rpgplus.data.RaidBossCompletedFight;
import jp.talveren.rpgplus.data.RaidBossPlayerLoot;

public class RaidBossFightResult {
    public final RaidBossCompletedFight completedFight;
    public final RaidBossPlayerLoot playerLoot;

    public RaidBossFightResult(RaidBossCompletedFight completedFight, RaidBossPlayerLoot playerLoot) {
        this.completedFight = completedFight;
        this.playerLoot = playerLoot;
    }
}
