/*
 * Holds one loot entry from an action result: type, id and quantity come from JSON.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import jp.talveren.rpgplus.data.databaserow.Item;

public class ActionLoot implements Serializable {
    @JsonProperty("loot_type")
    public String                mLootType;
    @JsonProperty("loot_id")
    public int                   mLootId;
    @JsonProperty("quantity")
    public long                  mQuantity;

    public Item                  mLootItem;

}
