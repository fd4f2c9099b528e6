package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/** Simple class to define a class for determining if a guild is opted in or opted out of the world domination event. */
public class WorldDominationOptedInGuild {
    
    /** 1 if the guild opted in, 0 otherwise. */
    @JsonProperty(value = "is_active")
    public int mIsActive = 0;

}
