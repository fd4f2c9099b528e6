/*
 * Click listener that closes the stats history screen by calling finish on the activity held by
 * its CommandResultHandler; the activity is read at click time, not captured at construction.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.profile.PlayerStatsHistoryActivity.CommandResultHandler;

/**
 * This listener handles finishing the activity
 */
public class PlayerStatsFinishClickListener implements View.OnClickListener {

    public final CommandResultHandler parent;

    public PlayerStatsFinishClickListener(CommandResultHandler handler) {
        parent = handler;
    }

    @Override
    public void onClick(View v) {
        parent.activity.finish();
    }
}
