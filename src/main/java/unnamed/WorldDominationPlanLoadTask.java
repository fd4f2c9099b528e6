/*
 * Sets up the world domination plan screen in two phases. The database phase shows a wait dialog
 * and builds a guild adapter (flag true) and an individual adapter (flag false). The post-execute
 * phase attaches them to their list views, wires both tab buttons to the activity's shared tab
 * listener, hides the guild tab and dismisses the dialog.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.world.WorldDominationPlanActivity;

public class WorldDominationPlanLoadTask extends DatabaseAgent.DatabaseTask {
    public final WorldDominationPlanActivity planActivity;

    public WorldDominationPlanLoadTask(WorldDominationPlanActivity activity, DatabaseAgent agent) {
        agent.super();
        this.planActivity = activity;
    }

    @Override
    public void doInBackground(final DatabaseAdapter dbAdapter) {
        // shows a wait dialog for the activity
        WaitDialog2.show5(this.planActivity);

        // Both adapters are built here with the database adapter and stored on the activity, so
        // onPostExecute only reads them back.
        WorldDominationPlanActivity.setGuildAdapter(this.planActivity, new WorldDominationEventAdapter(this.planActivity, dbAdapter, true));
        WorldDominationPlanActivity.setIndividualAdapter(this.planActivity, new WorldDominationEventAdapter(this.planActivity, dbAdapter, false));
    }

    @Override
    public void onPostExecute() {
        WorldDominationPlanActivity.getGuildListView(this.planActivity).setAdapter(WorldDominationPlanActivity.getGuildAdapter(this.planActivity));
        WorldDominationPlanActivity.getIndividualListView(this.planActivity).setAdapter(WorldDominationPlanActivity.getIndividualAdapter(this.planActivity));

        WorldDominationPlanActivity.setIndividualTabButton(this.planActivity, this.planActivity.findViewById(R.id.guild_events_button));
        WorldDominationPlanActivity.setGuildTabButton(this.planActivity, this.planActivity.findViewById(R.id.individual_events_button));

        WorldDominationPlanActivity.getIndividualTabButton(this.planActivity).setOnClickListener(this.planActivity.tabClickListener);
        WorldDominationPlanActivity.getGuildTabButton(this.planActivity).setOnClickListener(this.planActivity.tabClickListener);

        WorldDominationPlanActivity.setGuildTabShown(this.planActivity, false);
        // The dialog shown at the start of doInBackground is closed only here, after all views are
        // set.
        WaitDialog2.dismiss();
    }
}
