/*
 * Jackson mapping of a guild summary with ids, name, tag, rank, member counts and war points; it
 * implements Serializable so java.io serialization accepts it.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FZGuild implements Serializable {

    @JsonProperty("guild_id")
    public String mGuildId;
    @JsonProperty("name")
    public String mName;
    @JsonProperty("guild_description")
    public String mGuildDescription;
    @JsonProperty("level")
    public int mLevel;
    @JsonProperty("invite_code")
    public String mInviteCode;
    @JsonProperty("tag")
    public String mTag;
    @JsonProperty("rank")
    public int mRank;
    @JsonProperty("member_limit")
    public int mMemberLimit;
    /**
     * Stored as sent; nothing here checks it against mMemberLimit.
     */
    @JsonProperty("member_count")
    public int mMemberCount;
    @JsonProperty("war_points")
    public int mWarPoints;
    @JsonProperty("owner_id")
    public String mOwnerId;
    @JsonProperty("owner_name")
    public String mOwnerName;

}
