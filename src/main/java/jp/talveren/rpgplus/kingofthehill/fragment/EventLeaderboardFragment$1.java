package jp.talveren.rpgplus.kingofthehill.fragment;

import android.view.View;

/**
 * Refresh-button handler: each tap issues a fresh leaderboard request.
 */
public class EventLeaderboardFragment$1 implements View.OnClickListener {
    final EventLeaderboardFragment fragment;

    EventLeaderboardFragment$1(EventLeaderboardFragment eventLeaderboardFragment) {
        this.fragment = eventLeaderboardFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.loadEntries();
    }
}
