package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import unnamed.GameDataManager;

/**
 * {@code GuildResourcesParam} provides access to parameter data sent to the
 * game server for guild resource donation.
 */
public class GuildResourcesParam implements Serializable {
	public static final long serialVersionUID = 3533969218453009455L;

	@JsonProperty("donation_amount")
    public long           mResourceAmount = 0;

    @JsonProperty("donation_type")
	public String		mDonationType = "";

	@JsonProperty("guild_id")
	public String		mGuildId = "";

	/**
	 * Read from the global player state when the object is built, so that state must be loaded
	 * before construction.
	 */
	@JsonProperty("player_id")
	public String		mPlayerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;

    /**
     * Boxed Object so it can stay null; it is set only when resourceId is positive.
     */
    @JsonProperty("donation_type_id")
    public Object mResourceId;

	/**
	 * Create a {@code GuildResourcesParam} value.
	 */
	public GuildResourcesParam(String type, String id, int resourceId, long amount) {
	    mDonationType = type;
	    mGuildId = id;
	    if (resourceId > 0) {
	        mResourceId = resourceId;
	    }
		mResourceAmount = amount;
	}

	/**
	 * Getting guild parameter representation on JSON String format
	 * 
	 * @return the parameter as a JSON string
	 */
	@Override
	public String toString() {
		// With resourceId 0, donation_type_id is written as the bare word null. Amount 100 gives
		// "donation_amount":100 unquoted.
		String guildParamString = 
				"{" +
							"\"donation_amount\":" + mResourceAmount + "," +
							"\"donation_type\":\""    + mDonationType + "\"," +
							"\"donation_type_id\":"      + mResourceId + "," +
							"\"guild_id\":\"" + mGuildId + "\"," +
							"\"player_id\":\"" + mPlayerId + "\"" +
				"}";
		
		return guildParamString;
	}
}
