/*
 * Holds one player's world domination standing as Jackson reads it from JSON: event, player and
 * guild ids, points, and war and battle win and loss counts, every counter stored as long.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WorldDominationPlayer {

	@JsonProperty(value = "event_id")
	public long mEventId;
	
	@JsonProperty(value = "player_id")
	public String mPlayerId;
	
	@JsonProperty(value = "guild_id")
	public String mGuildId;
	
	@JsonProperty(value = "wd_points")
	public long mWdPoints;
	
	@JsonProperty(value = "stat_wars_won")
	public long mStatWarsWon;
	
	@JsonProperty(value = "stat_wars_lost")
	public long mStatWarsLost;
	
	@JsonProperty(value = "stat_battles_won")
	public long mStatBattlesWon;
	
	@JsonProperty(value = "stat_battles_lost")
	public long mStatBattlesLost;
	
}
