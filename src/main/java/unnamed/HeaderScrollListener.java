/*
 * Scroll listener for the rivals list. Scroll positions are ignored; each change of scroll state
 * moves the owner's list selection to the first row after its header views.
 */
package unnamed;

import android.widget.AbsListView;

public class HeaderScrollListener implements AbsListView.OnScrollListener {
	public final RivalsFragment owner;

	public HeaderScrollListener(final RivalsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(final AbsListView listView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
		RivalsFragment.getListView(owner).setSelectionAfterHeaderView();
	}
}
