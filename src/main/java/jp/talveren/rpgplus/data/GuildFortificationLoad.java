package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Field mFortificationList maps to field name "guild_fortifications". Field
 * mStatsList maps to field name "stats" and mCostsList maps to field name
 * "costs".
 */
public class GuildFortificationLoad {
    /**
     * Each list stays null when its key is absent from the response.
     */
    @JsonProperty("guild_fortifications")
    public ArrayList<GuildFortification> mFortificationList;

    @JsonProperty("stats")
    public ArrayList<GuildFortificationUpgrade> mStatsList;

    @JsonProperty("costs")
    public ArrayList<GuildFortificationUpgradeCosts> mCostsList;

}
