/*
 * Holds one wall post as bound by Jackson, plus a Date that setTimeFromRaw derives from the raw
 * time_created text.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import unnamed.GameServices;

public class PlayerWall {

    @JsonProperty("id") public String mPostID;
    @JsonProperty("player_id") public String mPlayerID;
    @JsonProperty("poster_id") public String mPosterID;
    @JsonProperty("poster_username") public String mPosterUsername;
    @JsonProperty("message") public String mMessage;
    @JsonProperty("is_deleted") public boolean mIsDeleted;
    @JsonProperty("time_created") public String mTimeCreated;
    @JsonProperty("admin_msg") public int userType;
    @JsonProperty("poster_image_base_cache_key") public String mPosterImageBaseCacheKey;
    @JsonProperty("poster_outfit_base_cache_key") public String mPosterOutfitBaseCacheKey;

    /**
     * Stays null until setTimeFromRaw runs, and that call must come after mTimeCreated is set.
     */
    public Date mFormattedDate = null;

    public void setTimeFromRaw() {
        // Parsing is handed to GameServices.messageCenter, so the result depends on that service's
        // date handling.
        mFormattedDate = GameServices.messageCenter.parse(mTimeCreated);
    }

}
