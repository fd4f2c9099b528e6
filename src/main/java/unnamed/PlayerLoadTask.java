/*
 * Database task that loads the player for the profile stats screen on its background step. Its
 * post-execute step then hands the task to a new StatsLoadConsumer, together with the non-null
 * collectibles list and a label.
 */
package unnamed;

import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.game.activities.profile.ProfileStatsActivity;

public class PlayerLoadTask extends DatabaseAgent.DatabaseTask {
    public PlayerHealthObserver player;
    public final ProfileStatsActivity activity;
    
    public PlayerLoadTask(ProfileStatsActivity activity, DatabaseAgent dbAgent) {
        // The qualified super call binds this inner task to the given agent.
        dbAgent.super();
        this.activity = activity;
    }

    public void doInBackground(DatabaseAdapter database) {
        player=activity.getPlayer(database);
    }
    
    public void onPostExecute() {
        // requireNonNull throws if GameDataManager has no collectibles loaded yet.
        new StatsLoadConsumer(this, Objects.requireNonNull(GameDataManager.INSTANCE.getCollectibles()), "Profile stats");
    }
}
