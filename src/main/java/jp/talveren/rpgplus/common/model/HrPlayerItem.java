package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import jp.talveren.rpgplus.data.databaserow.HrItem;
import jp.talveren.rpgplus.data.databaserow.HrItemModel;

/**
 * An item in one of the player's six hate and revenge slots (event details' "hr_items"): the slot,
 * the hr_item row's id and how long or how often it still works. Its name, picture, amount and
 * category come from the hr_item row, which a load task sets after the answer is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HrPlayerItem implements Serializable {
    @JsonProperty("slot_id")
    public int slotId;
    @JsonProperty("hr_item_id")
    public int hrItemId;
    @JsonProperty("remaining_seconds")
    public long remainingSeconds;
    @JsonProperty("count_available")
    public long countAvailable;

    /** Not sent: set from the database, and set again when the details come back from the store. */
    public transient HrItem hrItem;

    public void setHrItem(HrItem hrItem) {
        this.hrItem = hrItem;
    }

    public HrItemModel.Category getCategory() {
        return hrItem == null ? null : HrItemModel.Category.convertFromId(hrItem.category);
    }

    public String getBaseCacheKey() {
        return hrItem == null ? null : hrItem.baseCacheKey;
    }

    public String getName() {
        return hrItem == null ? null : hrItem.name;
    }

    public int getAmount() {
        return hrItem == null ? 0 : hrItem.amount;
    }
}
