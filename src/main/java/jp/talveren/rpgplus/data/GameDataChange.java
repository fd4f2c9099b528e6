/*
 * Plain Jackson-bound record of a game data change: gold, money and respect costs, a target id and
 * type, and an in-store value.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GameDataChange {

    public GameDataChange() {
    }

    @JsonProperty("gold_cost")
    public int mGoldCost;

    @JsonProperty("money_cost")
    public int mMoneyCost;

    @JsonProperty("target_id")
    public int mTargetId;

    @JsonProperty("target_type")
    public String mTargetType;

    @JsonProperty("in_store")
    public int mInStore;

    @JsonProperty("respect_cost")
    public int mRespectCost;

}
