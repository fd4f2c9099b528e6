/*
 * One guild's side of a GVG war, bound from JSON, with its start and creation times kept as raw
 * strings and parsed into Dates on demand. Activity and remaining time combine the parsed start
 * with the war duration stored in GameDataManager's world domination details, so those details
 * must be loaded first.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

import unnamed.GameDataManager;
import unnamed.GameServices;

public class WorldDominationGVGWar implements Serializable {
    @JsonProperty("gvg_war_id")
    public long   mGvGWarId;

    @JsonProperty("guild_id")
    public String mGuildId;

    @JsonProperty("event_id")
    public long   mEventId;

    @JsonProperty("defense_leader_id")
    public String mDefenseLeaderId;

    @JsonProperty("partifipants")
    public String mParticipants;

    @JsonProperty("start_time")
    public String mStartTimeString;
    public Date   mStartTime;

    @JsonProperty("time_created")
    public String mTimeCreatedString;
    public Date   mTimeCreated;

    @JsonProperty("base_image_cache_key")
    public String mBaseImageCacheKey;

    public boolean isWarActive() {
        long warDurationInSeconds = GameDataManager.INSTANCE.worldDominationDetails.mEvent.mWarDurationMinutes * 60;

        // Parses lazily on first use; later calls reuse the parsed Date.
        if (mStartTime == null) {
            setTimeFromRaw();
        }

        long now = GameServices.messageCenter.nowSeconds();

        // Works in whole seconds. With a 60-minute duration, a start at second 1000 and now at
        // 4000, the end is 4600 and 600 seconds remain, so the war is active. At 4600 it is not.
        long warEndTime = (mStartTime.getTime() / 1000) + warDurationInSeconds;
        long timeRemainging = warEndTime - now;

        // GVG war is considered active if the time remaining is greater than 0
        return (timeRemainging > 0);
    }

    public void setTimeFromRaw() {
        mStartTime = GameServices.messageCenter.parse(mStartTimeString);
        mTimeCreated = GameServices.messageCenter.parse(mTimeCreatedString);
    }

    public long warTimeRemaining() {
        long warDurationInSeconds = GameDataManager.INSTANCE.worldDominationDetails.mEvent.mWarDurationMinutes * 60;

        if (mStartTime == null)
            setTimeFromRaw();

        long now = GameServices.messageCenter.nowSeconds();

        long warEndTime = (mStartTime.getTime() / 1000) + warDurationInSeconds;

        // Becomes negative once the war is over; no lower bound is applied.
        return warEndTime - now;
    }
}
