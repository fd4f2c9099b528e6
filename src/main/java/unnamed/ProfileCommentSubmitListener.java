package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.profile.ProfileCommentPostingActivity;

/**
 * Posts the trimmed comment text entered in the activity, or shows an error when it is empty.
 *
 * @category Listener
 */
public class ProfileCommentSubmitListener implements View.OnClickListener {

    public final ProfileCommentPostingActivity activity;

    public ProfileCommentSubmitListener(ProfileCommentPostingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        String message = ProfileCommentPostingActivity.getMessageEditText(activity).getText().toString().trim();
        // Whitespace-only input trims to empty and shows the error dialog instead of posting.
        if (message.length() > 0) {
            // The post button is disabled before submitting, so a second tap cannot send the same
            // comment again.
            ItemUtils.setEnabledState(ProfileCommentPostingActivity.getPostButton(activity), false);
            activity.submitPost(message);
        } else {
            ErrorDialogs.showDialog(activity.getString(R.string.profile_comment_error), activity, null);
        }
    }
}
