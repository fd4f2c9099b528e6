package unnamed;

import android.view.View;

/**
 * The prizes' back button: shows the leaderboard again in place of the prizes.
 */
public class BackButtonListener implements View.OnClickListener {
    public final LeaderboardPrizesFragment fragment;

    public BackButtonListener(LeaderboardPrizesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LeaderboardPrizesFragment.returnToParent(fragment);
    }
}
