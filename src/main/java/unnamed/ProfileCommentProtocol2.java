package unnamed;

import android.app.Activity;
import android.content.Intent;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.data.PostWallResult;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentPostingActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class ProfileCommentProtocol2 implements CommandProtocol {
    public final ProfileCommentPostingActivity activity;

    public ProfileCommentProtocol2(ProfileCommentPostingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String errorTitle, String errorMessage) {
        ProfileCommentPostingActivity.getProgressDialog(activity).cancel();
        // An empty title is replaced by the generic server error text. Any other title is shown as
        // the message.
        if (!"".equals(errorTitle)) {
            ErrorDialogs.showDialog(errorTitle, activity, null);
        } else {
            ErrorDialogs.showDialog(activity.getString(R.string.generic_server_error), activity, null);
        }
        // Re-enabling the button lets the user try posting again after a failure.
        ItemUtils.setEnabledState(ProfileCommentPostingActivity.getPostButton(activity), true);
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        String comment = null;
        Object value = commandResponse.mReturnValue;
        // A result is set here only when the reply carries a PostWallResult with a post. Otherwise
        // the activity finishes without setting one here.
        if ((value != null) && (((PostWallResult) value).mPost != null)) {
            Intent resultIntent = new Intent();
            PlayerWall playerWall = ((PostWallResult) value).mPost;
            try {
                // The post is serialized with the application's shared Jackson ObjectMapper. If
                // that throws, the "comment" extra is stored as null.
                comment = RPGPlusApplication.getObjectMapper().writeValueAsString(playerWall);
            } catch (Exception e) {
                String tag = ProfileCommentPostingActivity.TAG;
            }
            resultIntent.putExtra("comment", comment);
            activity.setResult(Activity.RESULT_CANCELED, resultIntent);
        }
        ProfileCommentPostingActivity.getProgressDialog(activity).cancel();
        activity.finish();
    }
}
