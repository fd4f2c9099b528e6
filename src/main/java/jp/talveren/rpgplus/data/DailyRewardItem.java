/*
 * One daily reward slot: the item id and whether it was collected.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DailyRewardItem {
    @JsonProperty("item_id")
	public int mItemId;
    @JsonProperty("collected")
	public boolean mCollected;
}
