/*
 * Supplies the comments tab with the mafia's player and wall posts from the shared mafiaInfo, and
 * both getters return null when none is loaded. Comments are shown read-only.
 */
package jp.talveren.rpgplus.game.activities.mafia;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentActivity;

import unnamed.ProfileInfoManager;

public class MafiaProfileCommentActivity extends ProfileCommentActivity {

    @Override
    protected Player getPlayer() {
        return ProfileInfoManager.getInstance().mafiaInfo != null ? ProfileInfoManager.getInstance().mafiaInfo.player : null;
    }

    @Override
    protected ArrayList<PlayerWall> getWalls() {
        return ProfileInfoManager.getInstance().mafiaInfo != null ? ProfileInfoManager.getInstance().mafiaInfo.walls : null;
    }

    @Override
    protected void loadComments() {
        super.loadComments();
        // Commenting is disabled after super.loadComments(), so this is the last commenting
        // setting made on each load.
        setCommentingEnabled(false);
    }
}
