package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The loot a completed item set awards ("set_reward_loot" in a buy or craft response); the loot
 * itself is looked up in the static database by its id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardLoot implements Serializable {
    @JsonProperty("id")
    public int mId;
}
