/*
 * Background database task that finds the alliance-city building whose id is 2 and copies its name
 * into the leaderboard activity's leaderboardId. onPostExecute then passes the saved state bundle
 * to the activity's initViews. If no building has id 2, leaderboardId keeps whatever value it
 * already had.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.leaderboard.AcLeaderboardActivity;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;

public class AcLeaderboardTask extends DatabaseAgent.DatabaseTask
{
    public final AcLeaderboardActivity activity;
    public final Bundle bundle;
    
    public AcLeaderboardTask(AcLeaderboardActivity acLeaderboardActivity, DatabaseAgent agent, final Bundle savedInstanceState)
    {
        // DatabaseTask is an inner class of DatabaseAgent, so the superclass constructor must be
        // invoked through an enclosing agent instance.
        agent.super();
        this.activity = acLeaderboardActivity;
        this.bundle = savedInstanceState;
    }
    
    @Override
    public void doInBackground(DatabaseAdapter adapter)
    {
        List<AcBuilding> acBuildings = RPGPlusApplication.database.getAcBuildings(adapter);
        for (AcBuilding acb : acBuildings)
        {
            // The first match wins, because the loop breaks after it; any later building with the
            // same id is ignored.
            if (acb.id == 2)
            {
                activity.leaderboardId = acb.name;
                break;
            }
        }
    }
    
    @Override
    public void onPostExecute()
    {
        activity.initViews(bundle);
    }
}
