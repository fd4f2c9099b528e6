/*
 * Click listener that makes the WorldDominationLeadersActivity it holds reload its leaderboard
 * through the static reloadLeaderboard, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.world.WorldDominationLeadersActivity;

public class DominationLeadersClickListener implements View.OnClickListener {

    public final WorldDominationLeadersActivity activity;

    public DominationLeadersClickListener(WorldDominationLeadersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WorldDominationLeadersActivity.reloadLeaderboard(activity);
    }
}
