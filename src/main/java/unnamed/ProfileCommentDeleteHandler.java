/*
 * Receives the reply to a wall post deletion for a ProfileCommentActivity. On error it closes the
 * wait dialog and shows the error; on success it removes the pending post from the list and, on
 * the player's own wall, from the cached wall list, counts deletions per poster in the shared
 * GameDataManager, and offers a block popup from a poster's second deleted post onward.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class ProfileCommentDeleteHandler implements CommandProtocol {
    public final ProfileCommentActivity activity;
    public BlockPlayerPopup deleteDialog;
    public final View.OnClickListener deleteClickListener;

    public ProfileCommentDeleteHandler(ProfileCommentActivity activity) {
        this.activity = activity;
        // One click listener is built up front and handed to every block popup this handler shows.
        this.deleteClickListener = new BlockPlayerClickListener(this);
    }

    public void onCommandError(CommandResponse response, String errorType, String errorMessage) {
        WaitDialog.close();
        ErrorDialogs.showError(errorMessage, errorType, this.activity);
    }

    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        ((ProfileCommentActivity.WallPostAdapter) this.activity.getListAdapter()).remove(ProfileCommentActivity.getPendingDeletePost(this.activity));
        GameDataManager gameState = GameDataManager.INSTANCE;
        if (this.activity.isOwnWall()) {
            gameState.playerWalls.remove(ProfileCommentActivity.getPendingDeletePost(this.activity));
        }
        // Only posts by someone other than the local player are counted.
        if (ProfileCommentActivity.getPendingDeletePost(this.activity) != null && !ProfileCommentActivity.getPendingDeletePost(this.activity).mPosterID.equals(gameState.playerState.player.mPlayerID)) {
            String posterId = ProfileCommentActivity.getPendingDeletePost(this.activity).mPosterID;
            Integer delCount = gameState.itemCountsByName.get(posterId);
            if (delCount == null) {
                delCount = Integer.valueOf(1);
            } else {
                delCount = Integer.valueOf(delCount.intValue() + 1);
            }
            gameState.itemCountsByName.put(posterId, delCount);
            // Example: the first deletion stores 1 and shows nothing; the second stores 2 and,
            // when the post's userType is 0, shows the popup, as does each later one.
            if (delCount.intValue() >= 2 && ProfileCommentActivity.getPendingDeletePost(this.activity).userType == 0) {
                this.deleteDialog = new BlockPlayerPopup(this.activity, this.deleteClickListener, ProfileCommentActivity.getPendingDeletePost(this.activity).mPosterUsername);
                this.deleteDialog.show();
            }
        }
    }
}
