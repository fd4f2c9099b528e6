/*
 * Binds the fortifications and guild resources returned after buying a fortification.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GuildBuyFortificationResult {
    @JsonProperty("fortifications")
    public ArrayList<GuildFortification> mFortificationList;

    @JsonProperty("guild_resources")
    public ArrayList<GuildResources> mResourcesList;
}
