/*
 * Holds the money, experience and loot given as an epic boss reward, bound from JSON.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CCEpicBossReward {
    @JsonProperty("money")
    public long       mMoney;
    @JsonProperty("exp")
    public long       mExp;
    @JsonProperty("loot")
    public EpicBossLoot mLoot;
}
