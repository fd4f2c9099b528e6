/*
 * Carries the quantity and item id for a guild item purchase, and toString writes them as a JSON
 * body by hand.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GuildBuyItemParam implements Serializable {
    public static final long serialVersionUID = -5771925137639437621L;

    @JsonProperty("quantity")
    public int mQuantity;

    @JsonProperty("item_id")
    public int mItemId;


    /**
     * The arguments come in the order quantity, then item id.
     */
    public GuildBuyItemParam(int mQuantity, int mItemId) {
        this.mQuantity = mQuantity;
        this.mItemId = mItemId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Numbers are written unquoted with item_id first: quantity 3 and item 17 give
        // {"item_id":17,"quantity":3}.
        sb.append("{\"item_id\":").append(mItemId);
        sb.append(",\"quantity\":").append(mQuantity).append("}");
        return sb.toString();
    }
}
