package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * {@code GuildSwitchOwnerParam} provides access to parameter data sent to the
 * game server when switching the owner of a guild.
 */
public class GuildSwitchOwnerParam implements Serializable {
	public static final long serialVersionUID = 1962277049202246964L;

	/**
	 * Id of the player who becomes owner, always sent as a string.
	 */
	@JsonProperty("new_owner_id")
	public String		mPlayerID = "";

	/**
	 * Create a {@code GuildSwitchOwnerParam} value.
	 * 
	 * @param player the player id of the new owner
	 */
	public GuildSwitchOwnerParam(String player) {
		super();
		mPlayerID = player;
	}

	/**
	 * Getting guild owner parameter representation on JSON String format
	 * 
	 * @return the parameter as a JSON string
	 */
	@Override
	public String toString() {
		// Key must match the @JsonProperty name, e.g. owner id "p2" gives {"new_owner_id":"p2"}.
		String guildParamString = 
				"{"+"\"new_owner_id\":\""+mPlayerID+"\""+"}";
		
		return guildParamString;
	}
}
