/*
 * Wraps a JSON reply holding a success flag and member standings; the list starts empty, so a
 * reply without that key leaves an empty list rather than null.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class WorldDominationGuildMemberStandings {

	@JsonProperty(value = "success")
	public boolean mSuccess;

	@JsonProperty(value = "guild_member_standings")
	public ArrayList<WorldDominationPlayer> mGuildMemberStandings = new ArrayList<WorldDominationPlayer>();
}
