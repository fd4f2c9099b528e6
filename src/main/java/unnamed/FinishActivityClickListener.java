/*
 * Click handler that calls finish on the given WorldDominationActivity, closing it and returning
 * to the screen beneath it in the back stack.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.world.WorldDominationActivity;

public class FinishActivityClickListener implements View.OnClickListener {
    public final WorldDominationActivity activity;

    public FinishActivityClickListener(WorldDominationActivity.RefreshHandler handler, WorldDominationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
