/*
 * Jackson-mapped payload holding a username, a list of integer reward values and a version number.
 */
package jp.talveren.rpgplus.referral.command.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class InvitationReward {
    @JsonProperty("rewards")
    public List<Integer> rewards;

    @JsonProperty("username")
    public String username;

    @JsonProperty("version")
    public int version;
}
