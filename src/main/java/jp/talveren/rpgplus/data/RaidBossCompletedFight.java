/*
 * Jackson data holder for one finished raid boss fight: each public field is filled from the JSON
 * key named in its annotation, and start_time and end_time are read as Dates.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class RaidBossCompletedFight {

    @JsonProperty("id")
    public String id;

    @JsonProperty("fight_id")
    public int    fightId;

    @JsonProperty("guild_id")
    public String guildId;

    @JsonProperty("event_id")
    public int    eventId;

    @JsonProperty("boss_id")
    public int    bossId;

    @JsonProperty("start_time")
    public Date   startTime;

    @JsonProperty("end_time")
    public Date   endTime;

    @JsonProperty("is_defeated")
    public boolean defeated;

    @JsonProperty ("remaining_health")
    public long remainingHealth;

}
