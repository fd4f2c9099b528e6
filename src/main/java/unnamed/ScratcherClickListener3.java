/*
 * Forwards any click on its view to closeIfRevealed on the held scratcher activity.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.scratcher.ScratcherMainActivity;

public class ScratcherClickListener3 implements View.OnClickListener {
    public final ScratcherMainActivity activity;

    public ScratcherClickListener3(ScratcherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeIfRevealed();
    }

}
