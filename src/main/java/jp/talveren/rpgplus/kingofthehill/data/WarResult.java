/*
 * Holds the outcome of a war: point totals, guild and individual leaderboards, rewards and result
 * bonuses. Most list keys go through setters that convert the raw value with the application's
 * ObjectMapper, pass any IllegalArgumentException to CommonUtils.concatObjectNoop, and fall back
 * to an empty list. The leaderboard setters also set each row's isGuild flag and its guildFlagId
 * from KothEventState, then sort the rows and number them from 1. Guild rewards can arrive either
 * as a single object or as a list, and both end up in guildWarRewards.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;

import unnamed.CommonUtils;
import unnamed.KothEventState;

public class WarResult {
	public static final String TAG = "WarResult";

    @JsonProperty("result_guild_war_points")
    public ResultGuildWarPoint resultGuildWarPoint;

    @JsonProperty("war_id")
    public String warId;

    @JsonProperty("guild_ids")
    public List<String> guildIds;

    @JsonProperty("time_created")
    public Date timeCreated;

    @JsonIgnore
    public List<WarReward> guildWarRewards = new ArrayList<WarReward>();

    /**
     * Sets isGuild before sorting because compareTo orders guild rows by total points; flag ids
     * come from the guild's side. For example, totals of 120, 300 and 200 sort to 300, 200, 120
     * with ranks 1, 2 and 3.
     */
    @JsonProperty("guild_war_results")
    public void setGuildLeaderboard(Object guildLeaderboardObject) {
        try {
            guildLeaderboard = RPGPlusApplication.getObjectMapper().convertValue(guildLeaderboardObject, new TypeReference<List<LeaderboardWarResult>>() {
            });
            if (guildLeaderboard != null) {
            	KothEventState kes = KothEventState.getInstance();
                for (LeaderboardWarResult guild : guildLeaderboard) {
                    guild.isGuild = true;
                    guild.guildFlagId = kes.getFlagResourceId(kes.getGuildSide(guild.guildId));
                }
                Collections.sort(guildLeaderboard);
                int rank = 0;
                for (LeaderboardWarResult result : guildLeaderboard) {
                    result.rank = ++rank;
                }
            }
        } catch (IllegalArgumentException e) {
            CommonUtils.concatObjectNoop("guild_points value is invalid: ", e);
        }
        // Ensures the list is never left null, which would otherwise happen when the JSON value is
        // null.
        if (guildLeaderboard == null) {
            guildLeaderboard = new ArrayList<LeaderboardWarResult>();
        }
    }

    /**
     * Field initializers run at construction, before Jackson calls any setter, so declaring this
     * list after its setter does not reset it.
     */
    @JsonIgnore
    public List<LeaderboardWarResult> guildLeaderboard = new ArrayList<LeaderboardWarResult>();

    /**
     * Appends rather than replaces, so a single reward read before guild_war_rewards is lost when
     * that setter replaces the list, while one read afterwards is kept.
     */
    @JsonProperty("guild_war_reward")
    public void setGuildWarReward(Object guildRewardObject) {
        try {
            WarReward guildWarReward = RPGPlusApplication.getObjectMapper().convertValue(guildRewardObject, new TypeReference<WarReward>() {
            });
            if (guildWarReward != null) {
                guildWarRewards.add(guildWarReward);
            }
        } catch (IllegalArgumentException e) {
            CommonUtils.concatObjectNoop("guild_war_rewards value is invalid: ", e);
        }
    }

    /**
     * Replaces the whole list, dropping anything guild_war_reward has already added; a null value
     * leaves an empty list.
     */
    @JsonProperty("guild_war_rewards")
    public void setGuildWarRewards(Object guildRewardsObject) {
        try {
            guildWarRewards = RPGPlusApplication.getObjectMapper().convertValue(guildRewardsObject, new TypeReference<List<WarReward>>() {
            });
        } catch (IllegalArgumentException e) {
            CommonUtils.concatObjectNoop("guild_war_rewards value is invalid: ", e);
        }
        if (guildWarRewards == null) {
            guildWarRewards = new ArrayList<WarReward>();
        }
    }

	@JsonIgnore
	public List<WarReward> individualWarRewards = new ArrayList<WarReward>();

    /**
     * Sorts before setting isGuild to false, so the sort uses the isGuild value the converted rows
     * already carry. Because that field is not bound from JSON, it is the default false, and rows
     * are ordered by deploy points alone. Ranks then run 1, 2, 3 in that order.
     */
    @JsonProperty("individual_war_results")
    public void setIndividualLeaderboard(Object individualLeaderboardObject) {
        try {
            individualLeaderboard = RPGPlusApplication.getObjectMapper().convertValue(individualLeaderboardObject, new TypeReference<List<LeaderboardWarResult>>() {});
            if (individualLeaderboard != null) {
            	KothEventState kes = KothEventState.getInstance();
            	Collections.sort(individualLeaderboard);
                int rank = 0;
                for (LeaderboardWarResult result : individualLeaderboard) {
                    result.rank = ++rank;
                    result.isGuild = false;
                    result.guildFlagId = kes.getFlagResourceId(kes.getGuildSide(result.guildId));
                }
            }
        } catch (IllegalArgumentException e) {
            CommonUtils.concatObjectNoop("individual_points value is invalid: ", e);
        }
        if (individualLeaderboard == null) {
        	individualLeaderboard = new ArrayList<LeaderboardWarResult>();
        }
    }

    @JsonIgnore
    public List<LeaderboardWarResult> individualLeaderboard = new ArrayList<LeaderboardWarResult>();

    /**
     * Appends each converted reward to individualWarRewards instead of replacing the list, so
     * repeated calls accumulate; a null list adds nothing.
     */
    @JsonProperty("individual_war_rewards")
    public void setIndividualWarRewards(Object individualRewardsObject) {
        try {
            List<WarReward> individualRewards = RPGPlusApplication.getObjectMapper().convertValue(individualRewardsObject, new TypeReference<List<WarReward>>() {
            });
            if (individualRewards != null) {
                for (WarReward individualWarReward : individualRewards) {
                	individualWarRewards.add(individualWarReward);
                }
            }
        } catch (IllegalArgumentException e) {
            CommonUtils.concatObjectNoop("individual_war_rewards value is invalid: ", e);
        }
    }

    /**
     * Replaces resultBonuses with the converted list, or with an empty list when the value is
     * null.
     */
    @JsonProperty("result_bonus_list")
    public void setResultBonusList(Object resultBonusListObject) {
        try {
            resultBonuses = RPGPlusApplication.getObjectMapper().convertValue(resultBonusListObject, new TypeReference<List<ResultBonus>>() {
            });
        } catch (IllegalArgumentException e) {
            CommonUtils.concatObjectNoop("result_bonus_list value is invalid: ", e);
        }
        if (resultBonuses == null) {
            resultBonuses = new ArrayList<ResultBonus>();
        }
    }

    @JsonIgnore
    public List<ResultBonus> resultBonuses = new ArrayList<ResultBonus>();
}
