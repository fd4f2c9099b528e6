package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the king-of-the-hill leaderboard from the event data when a war update is broadcast,
 * while the fragment is still attached.
 */
public class WarUpdatedReceiver extends BroadcastReceiver {
    public final KingOfTheHillLeaderboardFragment fragment;

    public WarUpdatedReceiver(KingOfTheHillLeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.isAdded()) {
            KingOfTheHillLeaderboardFragment.refreshAdapter(fragment);
            KingOfTheHillLeaderboardFragment.setupListView(fragment);
            fragment.updateRankDisplay();
        }
    }
}
