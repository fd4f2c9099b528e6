/*
 * Jackson 1 binding of one user's guild goal entry from the userId, contribution and rewardPoints
 * keys.
 */
package jp.talveren.rpgplus.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class GuildGoalContribution {
    @JsonProperty("userId")
    public String mUserId;
    @JsonProperty("contribution")
    public int mContribution;
    @JsonProperty("rewardPoints")
    public int mRewardPoints;

}
