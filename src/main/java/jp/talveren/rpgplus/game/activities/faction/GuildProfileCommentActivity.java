/*
 * Supplies the comments tab with the guild's player and wall posts from the shared guildInfo,
 * while the comment base class does the loading and display. Both getters return null when no
 * guild profile is loaded.
 */
package jp.talveren.rpgplus.game.activities.faction;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentActivity;

import unnamed.ProfileInfoManager;

public class GuildProfileCommentActivity extends ProfileCommentActivity {
    @Override
    protected Player getPlayer() {
        return ProfileInfoManager.getInstance().guildInfo != null ? ProfileInfoManager.getInstance().guildInfo.player : null;
    }

    @Override
    protected ArrayList<PlayerWall> getWalls() {
        return ProfileInfoManager.getInstance().guildInfo != null ? ProfileInfoManager.getInstance().guildInfo.walls : null;
    }
}
