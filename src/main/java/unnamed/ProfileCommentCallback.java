package unnamed;

import java.util.Iterator;
import java.util.List;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Handles the reply to a wall post delete command. On success it removes every post in the shared
 * wall list by the same poster as the pending post. It then pushes the list back to the activity
 * and closes the delete dialog. On error it makes the view clickable again and shows the error.
 * Both paths close the wait dialog first.
 */
public class ProfileCommentCallback implements CommandProtocol {
    public final BlockPlayerClickListener fragment;

    public ProfileCommentCallback(BlockPlayerClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String s, String s2) {
        WaitDialog.close();
        fragment.view.setClickable(true);
        ErrorDialogs.showError(s2, s, fragment.wallHolder.activity);
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        WaitDialog.close();
        // Remove the posts by the poster of the pending post from the list
        List<PlayerWall> posts = GameDataManager.INSTANCE.playerWalls;
        // Removing through the iterator lets entries be dropped during the loop without a
        // ConcurrentModificationException.
        for (Iterator<PlayerWall> i = posts.iterator(); i.hasNext(); ) {
            PlayerWall wall = i.next();
            if (wall.mPosterID.equals(ProfileCommentActivity.getPendingDeletePost(fragment.wallHolder.activity).mPosterID)) {
                i.remove();
            }
        }
        fragment.wallHolder.activity.setWallPosts(posts);
        fragment.wallHolder.deleteDialog.dismiss();
    }

}
