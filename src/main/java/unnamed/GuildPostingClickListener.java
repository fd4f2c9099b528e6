package unnamed;

import android.view.View;
import android.widget.EditText;

import jp.talveren.rpgplus.common.faction.GuildPostingActivity;

/**
 * Posts a message on a guild message board.
 */
public class GuildPostingClickListener implements View.OnClickListener {
	public final GuildPostingActivity activity;

	/**
	 * Constructor
	 *
	 * @param activity
	 *            The activity whose message is posted.
	 */
	public GuildPostingClickListener(GuildPostingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditText edit = GuildPostingActivity.getMessageEdit(this.activity);
		// Trimming makes whitespace-only input count as empty.
		String message = edit.getText().toString().trim();

		if (message.length() > 0) {
			// Posts the trimmed text, not the raw field contents.
			this.activity.postMessage(message);
		} else {
			// Empty input shows the profile_comment_error string and posts nothing.
			ErrorDialogs.showDialog(activity.getString(ResourceIds.getString("profile_comment_error")), activity, null);
		}
	}
}
