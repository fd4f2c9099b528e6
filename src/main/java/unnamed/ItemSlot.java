/*
 * Jackson-mapped pair that links an item id to a slot id through the JSON names item_id and
 * slot_id.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ItemSlot {
    @JsonProperty("item_id")
    public int itemId;

    @JsonProperty("slot_id")
    public int slotId;
}
