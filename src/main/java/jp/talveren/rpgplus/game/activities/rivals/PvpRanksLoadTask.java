/*
 * Loads the PvP rank rows in the background. When done it starts RankTiersBuildTask, which reads
 * pvpRanks and the activity through this object.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.PvpRank;

final class PvpRanksLoadTask extends DatabaseAgent.DatabaseTask {
    final BrowseRivalsActivity activity;
    List<PvpRank> pvpRanks;

    PvpRanksLoadTask(BrowseRivalsActivity activity, DatabaseAgent databaseAgent) {
        // DatabaseTask is an inner class of DatabaseAgent, so this qualified super call ties the
        // task to the given agent.
        databaseAgent.super();
        this.activity = activity;
    }

    @Override
    public final void doInBackground(DatabaseAdapter adapter) {
        pvpRanks = RPGPlusApplication.getDatabase().getPvpRanks(adapter);
    }

    @Override
    public final void onPostExecute() {
        new RankTiersBuildTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(activity);
    }
}
