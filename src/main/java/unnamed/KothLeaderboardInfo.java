package unnamed;

import jp.talveren.rpgplus.kingofthehill.model.LeaderboardInfo;

public class KothLeaderboardInfo extends LeaderboardInfo
{
    /**
     * The data store argument is ignored.
     */
    public KothLeaderboardInfo(KothDataStore dataStore)
    {
    }

    @Override
    public boolean isPlayer(String playerId)
    {
        // A null playerId gives false.
        return GameState2.INSTANCE.playerState.player.mPlayerID.equals(playerId);
    }
}
