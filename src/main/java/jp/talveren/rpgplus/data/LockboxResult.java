/*
 * Holds the result of a lockbox attempt bound from JSON: a reward and a loot entry, each with a
 * type, id and quantity, plus a boxed flag that stays null when did_open is absent.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LockboxResult {

	@JsonProperty("reward_type")
	public String mRewardType;
	@JsonProperty("reward_id")
	public int mRewardID;
	@JsonProperty("reward_quantity")
	public int mRewardQuantity;
	@JsonProperty("loot_type")
	public String mLootType;
	@JsonProperty("loot_id")
	public int mLootID;
	@JsonProperty("loot_quantity")
	public int mLootQuantity;
	@JsonProperty("did_open")
	public Boolean mDidOpen;
}
