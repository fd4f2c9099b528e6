/*
 * Jackson 1 binding of one world domination battle record for a guild. Event and war ids arrive as
 * longs, while the start and creation times, guild, participants and defense leader ids stay as
 * raw strings.
 */
package jp.talveren.rpgplus.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class WorldDominationBattleResult {

    @JsonProperty("event_id")
    public long mEventId;

    @JsonProperty("gvg_war_id")
    public long mGvGWarId;

    @JsonProperty("start_time")
    public String mStartTimeString;

    @JsonProperty("time_created")
    public String mTimeCreatedString;

    @JsonProperty("guild_id")
    public String mGuildId;

    @JsonProperty("partifipants")
    public String mParticipants;

    @JsonProperty("defense_leader_id")
    public String mDefenseLeaderId;

    @JsonProperty("base_image_cache_key")
    public String mBaseImageCacheKey;

    public String mGuildName = "NAME: " + mGuildId;
}
