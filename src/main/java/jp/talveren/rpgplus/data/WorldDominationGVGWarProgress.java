/*
 * Holds one guild's progress in a guild-versus-guild war as Jackson reads it from JSON, with each
 * public field bound to the snake_case key named in its annotation.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WorldDominationGVGWarProgress implements Serializable{
	
	@JsonProperty(value = "wd_points")
	public long mWdPoints;
	
	@JsonProperty(value = "gvg_war_id")
	public long mGvgWarId;
	
	@JsonProperty(value = "guild_id")
	public String mGuildId;
	
	@JsonProperty(value = "shield_amount")
	public long mShieldAmount;
	
	@JsonProperty(value = "shield_base_amount")
	public long mShieldBaseAmount;
	
}
