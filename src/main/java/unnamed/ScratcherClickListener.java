/*
 * Refreshes the scratcher screen on any click by calling the activity's updateViews; the clicked
 * view is not inspected.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;

public class ScratcherClickListener implements View.OnClickListener {
    public final ScratcherMainActivity activity;

    public ScratcherClickListener(ScratcherMainActivity scratcherMainActivity) {
        this.activity = scratcherMainActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.updateViews();
    }
}
