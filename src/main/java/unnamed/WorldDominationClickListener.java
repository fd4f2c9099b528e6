/*
 * Switches the plan screen's tab: a click on the guild events button shows the guild tab, and a
 * click on any other view using this listener passes false.
 */
package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.world.WorldDominationPlanActivity;

public class WorldDominationClickListener implements View.OnClickListener {
    public final WorldDominationPlanActivity activity;

    public WorldDominationClickListener(WorldDominationPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WorldDominationPlanActivity.setGuildTabShown(activity, v.getId() == R.id.guild_events_button);
    }
}
