/*
 * Jackson data holder for one token drop rule of a raid boss event: a drop rate tied to a minimum
 * energy, plus an availability flag.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Token drop rate from a minimum energy cost on.
 */
public class RaidBossToken {
    @JsonProperty ("id")
    public int mId;
    
    @JsonProperty ("event_id")
    public int mEventId;
    
    @JsonProperty ("drop_rate")
    public float mDropRate;
    
    @JsonProperty ("min_energy_required")
    public int mMinEnergyRequired;

    @JsonProperty ("is_available")
    public boolean mIsAvailable;
}
