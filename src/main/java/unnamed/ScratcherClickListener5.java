/*
 * Click listener that finishes the scratch through the scratcher activity's static doFinishScratch
 * helper, whichever view is clicked.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;

public class ScratcherClickListener5 implements View.OnClickListener {
    public final ScratcherMainActivity activity;

    public ScratcherClickListener5(ScratcherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ScratcherMainActivity.doFinishScratch(activity);
    }
}
