/*
 * Click listener that reveals the scratcher on the scratcher main activity it was built with,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.scratcher.ScratcherMainActivity;

public class ScratcherClickListener2 implements View.OnClickListener {

    public final ScratcherMainActivity activity;

    public ScratcherClickListener2(ScratcherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ScratcherMainActivity.revealFromActivity(activity);
    }
}
