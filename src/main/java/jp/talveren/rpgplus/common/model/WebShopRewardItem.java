package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One item of a web shop delivery ("items" of WebShopRewardObject): which item and how many.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebShopRewardItem {
    @JsonProperty("item_id")
    public int mItemId;
    @JsonProperty("quantity")
    public int mQuantity;
}
