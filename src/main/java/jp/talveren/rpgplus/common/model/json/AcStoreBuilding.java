/*
 * Adds to the base building the random store's slots, its refresh data, the seconds left until the
 * next refresh and an allegiance value, all bound through Jackson annotations.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class AcStoreBuilding extends AcBaseBuilding implements Serializable {

    @JsonProperty("random_store_slot_list")
    public ArrayList<AcPlayerRandomStoreSlot> randomStoreSlotList;
    @JsonProperty("random_store_refresh")
    public AcPlayerRandomStoreRefresh         randomStoreRefresh;
    @JsonProperty("left_refresh_seconds")
    public int                                leftRefreshSeconds;
    @JsonProperty("allegiance")
    public long                               allegiance;
}
