/*
 * Holds one opponent from a battle list response, bound from JSON by Jackson.
 * BattleListResponse.toRivalsList reads these fields to build RivalListItem objects.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BattleListOpponent {
    @JsonProperty("id")
    public String                mPlayerID;
    @JsonProperty("username")
    public String                mUsername;
    @JsonProperty("level")
    public int                   mLevel;
    /**
     * Kept as an int; toRivalsList treats any value above zero as a win, so 1 gives true and 0
     * gives false.
     */
    @JsonProperty("is_win")
    public int                   mIsWin;
    @JsonProperty("clan_size")
    public int                   mClanSize;
    @JsonProperty("image_base_cache_key")
    public String                mImageBaseCacheKey;
    @JsonProperty("pvp_rank_cache_key")
    public String                mPvpRankCacheKey;
    @JsonProperty("character_class_id")
    public int                   mCharacterClassId;
    @JsonProperty("outfit_base_cache_key")
    public String                mOutfitBaseCacheKey;
    /**
     * A long, unlike the other counts here.
     */
    @JsonProperty("properties_owned")
    public long                    mPropertiesOwned;
    @JsonProperty("stamina_cost_to_fight")
    public int                   mStaminaCostToFight;
}
