/*
 * Holds one opponent entry that Jackson maps from JSON, with each field bound to the snake_case
 * key named in its annotation. It carries data only and has no behavior.
 */
package com.lorsarix.crimecity.datamodel;

import org.codehaus.jackson.annotate.JsonProperty;

public class CCBattleListOpponent {
    @JsonProperty("character_class_id")
    public int mCharacterClassId;

    @JsonProperty("id")
    public String mPlayerID;

    @JsonProperty("level")
    public int mLevel;

    @JsonProperty("username")
    public String mUsername;

    @JsonProperty("stamina_cost_to_fight")
    public int mStaminaCostToFight;

    @JsonProperty("clan_size")
    public int mClanSize;

    @JsonProperty("properties_owned")
    public int mPropertiesOwned;

    /**
     * Both cache keys are kept as the strings received, with no parsing.
     */
    @JsonProperty("image_base_cache_key")
    public String mImageBaseCacheKey;

    @JsonProperty("outfit_base_cache_key")
    public String mOutfitBaseCacheKey;
}
