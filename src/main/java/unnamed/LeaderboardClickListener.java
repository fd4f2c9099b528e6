/*
 * On each click, gets the tabs fragment from the leaderboard activity and shows the content of
 * that fragment's current tab again, without changing which tab is selected.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.leaderboard.AcLeaderboardActivity;

public class LeaderboardClickListener implements View.OnClickListener {
    public final AcLeaderboardActivity activity;

    public LeaderboardClickListener(AcLeaderboardActivity acLeaderboardActivity) {
        this.activity = acLeaderboardActivity;
    }

    @Override
    public void onClick(View v) {
        AcLeaderboardTabsFragment leaderboardFragment = AcLeaderboardActivity.getLeaderboardFragment(activity);
        leaderboardFragment.showTabContent(leaderboardFragment.currentTab);
    }
}
