/*
 * Click listener that finishes the scratcher activity only when that activity reports that exiting
 * is allowed; otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;

public class ScratcherExitListener implements View.OnClickListener {
    public final ScratcherMainActivity activity;

    public ScratcherExitListener(ScratcherMainActivity scratcherMainActivity) {
        activity = scratcherMainActivity;
    }

    @Override
    public void onClick(View v) {
        if (!ScratcherMainActivity.isExitAllowed(activity))
            return;
        this.activity.finish();
    }
}
