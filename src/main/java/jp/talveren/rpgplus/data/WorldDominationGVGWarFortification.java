/*
 * JSON-bound state of one fortification in a GVG war: identity, type, name, level, current and
 * maximum health, owning war and guild, and an active flag.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WorldDominationGVGWarFortification implements Serializable {
    @JsonProperty("fortification_id")
    public long    mFortificationId;

    @JsonProperty("type")
    public int     type;

    @JsonProperty("fortification_name")
    public String  name;

    @JsonProperty("fortification_level")
    public int     mFortificationLevel;

    @JsonProperty("fortification_max_health")
    public int     mFortificationMaxHealth;

    @JsonProperty("fortification_health")
    public int     mFortificationHealth;

    /**
     * Bound to the same gvg_war_id key as WorldDominationGVGWar.mGvGWarId.
     */
    @JsonProperty("gvg_war_id")
    public long    mGvgWarId;

    @JsonProperty("guild_id")
    public String  mGuildId;

    @JsonProperty("is_active")
    public boolean mIsActive;
}
