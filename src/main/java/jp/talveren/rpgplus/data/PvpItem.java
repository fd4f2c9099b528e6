/*
 * Pairs an item id with a quantity. Jackson binds it through the no-argument constructor, or it is
 * built directly with both values.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PvpItem implements Serializable {
    @JsonProperty("item_id") public int mItemId;
    @JsonProperty("quantity") public long mQuantity;

    public PvpItem() {/*Constructor for Jackson*/}

    public PvpItem(int itemId, long quantity){
        this.mItemId = itemId;
        this.mQuantity = quantity;
    }
}
