package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Parser for the EpicBossLoot JSON object.
 */
public class EpicBossLoot {
    /**
     * The "loot_id" key fills mItemId.
     */
    @JsonProperty("loot_id")
	public int mItemId;
	@JsonProperty("quantity")
	public int mQuantity;
}
