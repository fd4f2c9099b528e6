/*
 * Loads scratcher rewards for the payout tab. On the database worker it reads the store's
 * scratcher rewards and has GameDataManager select those for the pot level taken from the
 * activity's intent. On post-execute it appends them to the list adapter and refreshes the list.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherPayoutTabActivity;

/**
 * Loads the scratcher payout rewards into the payout list
 */
public class ScratcherPayoutLoadTask extends DatabaseAgent.DatabaseTask {

    /**
     * Set only in doInBackground and iterated in onPostExecute, so the background step must
     * complete first.
     */
    public List<ScratcherReward>                   payoutRewards;
    public final ScratcherPayoutTabActivity        activity;
    public final GameDataManager                      payoutCalculator;
    public final ScratcherPayoutTabActivity.RewardAdapter payoutAdapter;

    public ScratcherPayoutLoadTask(final ScratcherPayoutTabActivity activity, final DatabaseAgent databaseAgent,
                                   final GameDataManager payoutCalculator, final ScratcherPayoutTabActivity.RewardAdapter adapter) {
        databaseAgent.super();
        this.activity = activity;
        this.payoutCalculator = payoutCalculator;
        this.payoutAdapter = adapter;
    }

    @Override
    public void doInBackground(DatabaseAdapter dbAdapter) {
        // The pot level comes from the SCRATCHER_LEVEL intent extra and defaults to 1 when the
        // extra is absent.
        int potLevel = this.activity.getIntent().getIntExtra("SCRATCHER_LEVEL", 1);
        payoutRewards = payoutCalculator.getScratcherRewards(potLevel, RPGPlusApplication.gameDatabase.getScratcherRewardsInStore(dbAdapter));
    }

    @Override
    public void onPostExecute() {
        for (ScratcherReward reward : payoutRewards) {
            payoutAdapter.add(reward);
        }
        payoutAdapter.notifyDataSetChanged();
    }

}
