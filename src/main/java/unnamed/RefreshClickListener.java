package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import jp.talveren.rpgplus.common.rivals.PVPActivity;

/**
 * The refresh button of the rivals screen (reloads the rivals list of the current tab from the
 * server) or of the king-of-the-hill leaderboard (requests the selected leaderboard again).
 */
public class RefreshClickListener implements View.OnClickListener {
    public final PVPActivity activity;
    public final KingOfTheHillLeaderboardFragment fragment;

    public RefreshClickListener(PVPActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RefreshClickListener(KingOfTheHillLeaderboardFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            if (fragment.isAdded()) {
                KingOfTheHillLeaderboardFragment.loadLeaderboard(fragment);
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Fragment current = activity.getSupportFragmentManager().findFragmentByTag(activity.getCurrentTabTag());
        if (current instanceof RivalsFragment) {
            ((RivalsFragment) current).loadRivals();
        } else {
            activity.reattachCurrentFragment();
        }
    }
}
