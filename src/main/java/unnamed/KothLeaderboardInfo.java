/*
 * Marks a leaderboard entry as the local player's own when its ID equals the signed-in player's
 * ID.
 */
package unnamed;

import jp.talveren.rpgplus.kingofthehill.model.LeaderboardInfo;

public class KothLeaderboardInfo extends LeaderboardInfo
{
    public KothLeaderboardInfo(KothEventState dataStore)
    {
    }

    @Override
    public boolean isPlayer(String playerId)
    {
        return GameDataManager.INSTANCE.playerState.player.mPlayerID.equals(playerId);
    }
}
