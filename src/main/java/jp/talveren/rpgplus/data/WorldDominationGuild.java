/*
 * Carries a guild's world domination record as Jackson reads it from JSON: identity and display
 * text, an image cache key, war win and loss counts, a leaderboard tier id, the active war id,
 * points and the event id.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WorldDominationGuild {

	@JsonProperty(value = "guild_id")
	public String mGuildId;

	@JsonProperty(value = "guild_tag")
	public String mGuildTag;

	@JsonProperty(value = "guild_name")
	public String mGuildName;

	@JsonProperty(value = "country_name")
	public String mCountryName;

	@JsonProperty(value = "image_base_cache_key")
	public String mImageBaseCacheKey;

	@JsonProperty(value = "stat_wars_won")
	public int mStatWarsWon;

	@JsonProperty(value = "stat_wars_lost")
	public int mStatWarsLost;

	@JsonProperty(value = "tier_lb")
	public int mTierLeaderboardId;

	@JsonProperty(value = "active_gvg_war_id")
	public int mActiveGvGWarId;

	@JsonProperty(value = "wd_points")
	public long mWDPoints;

	@JsonProperty(value = "event_id")
	public int mEventId;
}
