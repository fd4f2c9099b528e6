/*
 * Command callback for loading profile wall posts. On success, it extracts the posts and shows
 * them in the activity. When the wall is the player's own, it also caches them in
 * GameDataManager.playerWalls.
 */
package unnamed;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class ProfileCommentProtocol implements CommandProtocol {
    public final ProfileCommentActivity activity;

    public ProfileCommentProtocol(ProfileCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse errorResponse, String errorMessage, String errorDetail) {
        // An empty error message shows no dialog, so that failure passes silently.
        if (!"".equals(errorMessage)) {
            ErrorDialogs.showDialog(errorMessage, activity, null);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        ArrayList wallPosts = ProfileCommentActivity.extractWallPosts(activity, response);
        // A null extraction leaves both the activity and the cached walls unchanged.
        if (wallPosts != null) {
            activity.setWallPosts(wallPosts);
            if (activity.isOwnWall()) {
                GameDataManager.INSTANCE.playerWalls = wallPosts;
            }
        }
    }
}
