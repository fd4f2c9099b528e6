/*
 * Base fragment for sortable leaderboards: it keeps the item list, its adapter and the active
 * comparator, and header views bound through bindSortHeader call back into sort. Tapping the
 * active column again flips its direction while a new column switches comparator; the list is
 * sorted in place, the adapter refreshed, and updateArrow marks the direction on the tapped header
 * after clearArrows resets the others.
 */
package jp.talveren.rpgplus.common.faction;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import jp.talveren.rpgplus.common.sortfilter.InvertableComparator;
import jp.talveren.rpgplus.game.activities.guildtournament.BaseLeaderBoardAdapter;

import unnamed.ResourceIds;
import unnamed.SortOptionClickListener;

public abstract class GuildTournamentSortingFragment<T> extends Fragment {

	public static final String TAG = "GuildTournamentSortingFragment";

	public List<T> items;
	public BaseLeaderBoardAdapter<T> adapter;
	public InvertableComparator<T> sortComparator;

	public List<T> getItems() {
		return items;
	}

	public void setComparator(InvertableComparator<T> comparator) {
		this.sortComparator = comparator;
	}

	/**
	 * items and adapter must be set first; a newly chosen comparator keeps whatever inversion it
	 * already had, so returning to a column restores its last direction.
	 */
	public final void sort(InvertableComparator<T> comparator) {
		if (sortComparator == comparator)
			sortComparator.invert();
		else
			sortComparator = comparator;

		Collections.sort(items, sortComparator);
		adapter.notifyDataSetChanged();
	}

	public abstract void clearArrows();

	public BaseLeaderBoardAdapter<T> getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseLeaderBoardAdapter<T> adapter) {
		this.adapter = adapter;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public void bindSortHeader(TextView textView, InvertableComparator<T> comparator) {
		textView.setOnClickListener(new SortOptionClickListener(this, comparator));
	}

	public static void sortWith(GuildTournamentSortingFragment fragment, InvertableComparator comparator) {
		fragment.sort(comparator);
	}

	public void updateArrow(TextView textView) {
		Drawable upArrow;
		// Down arrow when inverted, up otherwise; it reads the active comparator, so call it after
		// sort.
		if (sortComparator.isInverted()) {
			upArrow = getResources().getDrawable(ResourceIds.getDrawable("arrow_down_white"));
		} else {
			upArrow = getResources().getDrawable(ResourceIds.getDrawable("arrow_up_white"));
		}
		clearArrows();
		textView.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
	}
}
