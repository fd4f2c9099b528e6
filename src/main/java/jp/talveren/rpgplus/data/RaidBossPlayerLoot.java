package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents a reward which came up in a fight.
 */
public class RaidBossPlayerLoot {
    /**
     * Pairs a loot id with the rank it was given for.
     */
    @JsonProperty("loot_id")
    public int lootId;

    @JsonProperty ("rank")
    public int rank;
}
