/*
 * Supplies the comments tab with the rival's player and wall posts from the shared rivalInfo,
 * while the comment base class loads and shows them. Both getters return null when no rival
 * profile is loaded.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentActivity;

import unnamed.ProfileInfoManager;

public class RivalProfileCommentActivity extends ProfileCommentActivity {

    @Override
    protected Player getPlayer() {
        return ProfileInfoManager.getInstance().rivalInfo != null ? ProfileInfoManager.getInstance().rivalInfo.player : null;
    }

    @Override
    protected ArrayList<PlayerWall> getWalls() {
        return ProfileInfoManager.getInstance().rivalInfo != null ? ProfileInfoManager.getInstance().rivalInfo.walls : null;
    }
}
