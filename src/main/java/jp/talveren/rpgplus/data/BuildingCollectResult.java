/*
 * Holds the server's reply to collecting from a building: an outer success flag plus a nested
 * result with the building and any dropped item.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BuildingCollectResult {

    @JsonProperty("success")
    public boolean mStatus = false;

    @JsonProperty("result")
    public Result mResult = new Result();

    /**
     * Declared as an inner class, so each Result is tied to an enclosing BuildingCollectResult.
     */
    public class Result {

        /**
         * Defaults to empty strings and zeros, which stay in place for any key the reply leaves
         * out.
         */
        @JsonProperty("_explicitType")
        public String mExplicitType = "";

        @JsonProperty("success")
        public boolean mStatus = false;

        @JsonProperty("player_id")
        public String mPlayerId = "";

        @JsonProperty("player_building_id")
        public int mPlayerBuildingId = 0;

        @JsonProperty("dropped_item_key")
        public int mDroppedKey = 0;

        @JsonProperty("collection_loot_item_id")
        public int mCollectionLootItem = 0;

    }

}
