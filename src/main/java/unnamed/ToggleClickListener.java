/*
 * Selects the clicked tab on the leaderboard fragment, but ignores the click while the fragment
 * reports its content as shown.
 */
package unnamed;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
    public final AcLeaderboardTabsFragment owner;

    public ToggleClickListener(AcLeaderboardTabsFragment fragment) {
        this.owner = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (!AcLeaderboardTabsFragment.isContentShown(this.owner)) {
            this.owner.selectTab(view);
        }
    }
}
