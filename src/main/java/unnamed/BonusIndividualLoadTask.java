/*
 * Loads a bonus list screen's data on a database worker, then shows either the list or a no-bonus
 * message. doInBackground starts from the local player state. When the screen's player id differs
 * from the local player's, it switches to a host state held in AreaSessionManager, loading it only
 * if none is cached yet. It then builds item bonuses and reloads through the activity.
 * onPostExecute reads the resulting adapter count and closes the wait dialog.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.profile.BonusIndividualActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileActivity;

public class BonusIndividualLoadTask extends DatabaseAgent.DatabaseTask {

    public final BonusIndividualActivity activity;
    public final ListView listView;

    public BonusIndividualLoadTask(BonusIndividualActivity bonusIndividualActivity,
        DatabaseAgent agent, ListView listView) {
        
        // DatabaseTask is an inner class of DatabaseAgent, so each task must be bound to an agent
        // instance this way.
        agent.super();
        this.activity = bonusIndividualActivity;
        this.listView = listView;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        AreaSessionManager asm;

        BonusIndividualActivity.setProfileData(activity,GameDataManager.INSTANCE.playerState);

        if (!BonusIndividualActivity.getProfileData(activity).player.mPlayerID.equals(BonusIndividualActivity.getPlayerId(activity))) {
            asm = AreaSessionManager.instance;
            if (asm.hostState == null) {
                // Later loads reuse the cached host state; it is only read from the database here
                // when it is empty.
                asm.hostState = PersonProfileActivity.loadPlayer(adapter);
            }
            BonusIndividualActivity.setProfileData(activity, AreaSessionManager.instance.hostState);
        }

        BonusIndividualActivity.buildItemBonuses(activity,adapter);

        BonusIndividualActivity.reload(activity);
    }

    @Override
    public void onPostExecute() {
        View noText = activity.findViewById(R.id.no_bonus_text);
        // Runs after the background work, so the count reflects the bonuses built there.
        if (BonusIndividualActivity.getAdapter(activity).getCount() == 0) {
            noText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else {
            noText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        WaitDialog.close();
    }

}
