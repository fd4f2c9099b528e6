/*
 * Scroll listener that acts only when the scroll state changes: it then moves the activity's
 * rivals list selection to the first row after the header.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import android.widget.AbsListView;

public final class RivalsScrollListener implements AbsListView.OnScrollListener {
    final BrowseRivalsActivity activity;

    public RivalsScrollListener(BrowseRivalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // This always acts on the activity's rivals list, not on the view passed in.
        activity.rivalsListView.setSelectionAfterHeaderView();
    }
}
