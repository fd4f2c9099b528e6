/*
 * Database task that loads every PvP rank. In onPostExecute it maps the player's and the rival's
 * tier values to ranks and stores both in AreaSessionManager.instance. It opens the new-tier popup
 * only when both ranks were found and their tier names differ.
 */
package unnamed;

import android.content.Intent;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.PvpRank;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.activities.rivals.RivalsNewPvpTierPopupActivity;

public class PvpTierLoadTask extends DatabaseAgent.DatabaseTask {
	public final AttackAnimationActivity activity;
	public final long ownTierId;
    public final long rivalTierId;
    /**
     * Filled by doInBackground and read only in onPostExecute.
     */
    public List<PvpRank> pvpRanks;

    public PvpTierLoadTask(final AttackAnimationActivity activity, final DatabaseAgent agent, final long ownTierId, final long rivalTierId) {
    	agent.super();
    	this.activity = activity;
        this.ownTierId = ownTierId;
        this.rivalTierId = rivalTierId;
    }

	@Override
	public void doInBackground(DatabaseAdapter databaseAdapter) {
		pvpRanks = RPGPlusApplication.database.getPvpRanks(databaseAdapter); 
	}
	
	@Override
	public void onPostExecute() {
		// Both results are stored even when null, replacing any earlier values.
		AreaSessionManager.instance.pvpRankA = RivalsNewPvpTierPopupActivity.findRankForPoints(pvpRanks, ownTierId);
		AreaSessionManager.instance.pvpRankB = RivalsNewPvpTierPopupActivity.findRankForPoints(pvpRanks, rivalTierId);
		// Ranks with the same tier name open nothing, and a null on either side opens nothing
		// either.
		if (AreaSessionManager.instance.pvpRankA != null && AreaSessionManager.instance.pvpRankB != null
				&& !AreaSessionManager.instance.pvpRankA.mTierName.equals(AreaSessionManager.instance.pvpRankB.mTierName)) {
			final Intent intent = new Intent(activity, RivalsNewPvpTierPopupActivity.class);
			activity.startActivity(intent);
		}
	}
}
