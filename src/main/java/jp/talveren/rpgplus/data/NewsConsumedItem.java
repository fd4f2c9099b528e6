/*
 * Jackson binding target pairing an item id with a quantity.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NewsConsumedItem {
    @JsonProperty("item_id")
    public int mItemID;

    @JsonProperty("quantity")
    public int mQuantity;
}
