/*
 * Profile wall for the local player: the player and posts come from GameDataManager, the wall
 * counts as the player's own, and refreshWall runs on every onResume.
 */
package jp.talveren.rpgplus.game.activities.profile;

import java.util.List;

import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerWall;

import unnamed.GameDataManager;

public class PlayerProfileCommentActivity extends ProfileCommentActivity {

    @Override
    public Player getPlayer() {
        return GameDataManager.INSTANCE.playerState.player;
    }

    @Override
    public List<PlayerWall> getWallPosts() {
        return GameDataManager.INSTANCE.playerWalls;
    }

    @Override
    public boolean isOwnWall() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshWall();
    }
}
