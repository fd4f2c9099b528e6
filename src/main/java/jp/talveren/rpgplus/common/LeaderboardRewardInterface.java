package jp.talveren.rpgplus.common;

/**
 * This class defines functionality required of leaderboard rewards by any leaderboard that needs them.
 *
 */
public interface LeaderboardRewardInterface extends jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardRewardInterface {
	// Default reward type
    public static final String DEFAULT_TYPE = "item";
    public String getDescription();
    public int getQuantity();
    public String getRewardType();
    public int getRewardTypeId();
    /**
     * Min and max rank bound the range of ranks that this reward applies to.
     */
    public int getMinRank();
    public int getMaxRank();

}
