/*
 * Leaderboard info whose isPlayer compares an id with the current player's id from the
 * GameDataManager singleton. The constructor's state is not kept.
 */
package unnamed;

import jp.talveren.rpgplus.kingofthehill.model.LeaderboardInfo;

public class LocalLeaderboardInfo extends LeaderboardInfo {

   public LocalLeaderboardInfo(KothEventState state) {}

   @Override
   public boolean isPlayer(String playerId) {
      GameDataManager dataManager = GameDataManager.INSTANCE;
      return dataManager.playerState.player.mPlayerID.equals(playerId);
   }
}
