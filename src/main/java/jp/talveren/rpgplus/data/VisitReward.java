/*
 * JSON-bound amounts of money, steel, energy, stamina and health in a visit reward; absent keys
 * stay zero.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VisitReward {
    @JsonProperty("money")
    public int mMoney;

    @JsonProperty("steel")
    public int mSteel;

    @JsonProperty("energy")
    public int mEnergy;

    @JsonProperty("stamina")
    public int mStamina;

    @JsonProperty("health")
    public int mHealth;

    public VisitReward() {
    }
}
