/*
 * JSON-bound record for one VIP list entry: player identity, level, clan size, image cache keys,
 * invite code, and start and expiry times kept as raw strings.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VipListMember {
    @JsonProperty("invite_code")
    public int mInviteCode;

    @JsonProperty("player_clan_size")
    public int mPlayerClanSize;

    @JsonProperty("player_id")
    public Number mPlayerID;

    @JsonProperty("player_level")
    public int mPlayerLevel;

    @JsonProperty("player_username")
    public String mUsername;

    /**
     * Declared as Object, so Jackson binds whatever arrives as maps, lists or scalars.
     */
    @JsonProperty("received_requests")
    public Object mReceivedRequest;

    @JsonProperty("player_image_base_cache_key")
    public String mPlayerImageBaseCacheKey;

    @JsonProperty("player_outfit_base_cache_key")
    public String mPlayerOutfitBaseCacheKey;

    @JsonProperty("_explicitType")
    public String explicitType;

    @JsonProperty("id")
    public int id;

    @JsonProperty("time_started")
    public String mTimeStarted;

    @JsonProperty("time_expires")
    public String mTimeExpires;

    public VipListMember() {
    }
}
