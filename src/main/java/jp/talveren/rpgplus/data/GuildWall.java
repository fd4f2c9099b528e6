/*
 * Holds one guild wall post as read from JSON, with poster details and a deletion flag kept as a
 * string. The creation Date is not bound to a JSON key by annotation and stays null until
 * setTimeFromRaw converts mRawTimeCreated.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import unnamed.GameServices;

public class GuildWall {

    @JsonProperty("guild_id")
    public String mGuildId;

    @JsonProperty("poster_id")
    public String mPosterId;

    @JsonProperty("message")
    public String mMessage;

    @JsonProperty("poster_character_class_id")
    public String mPosterCharacterClassId;

    @JsonProperty("_explicitType")
    public String mExplicitType;

    @JsonProperty("time_created")
    public String mRawTimeCreated = "";

    public Date mTimeCreated = null;

    @JsonProperty("poster_image_base_cache_key")
    public String mPosterImageBaseCacheKey;

    @JsonProperty("poster_outfit_base_cache_key")
    public String mPosterOutfitBaseCacheKey;

    @JsonProperty("is_deleted")
    public String mIsDeleted;

    @JsonProperty("id")
    public String mId;

    @JsonProperty("poster_username")
    public String mPosterUsername;

    /**
     * Call this after deserialization. The conversion uses the shared message center's parse.
     */
    public void setTimeFromRaw() {
        mTimeCreated = GameServices.messageCenter.parse(mRawTimeCreated);
    }
}
