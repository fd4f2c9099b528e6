/*
 * On click, sorts the tournament fragment with the held comparator via the static sortWith, then
 * updates the sort arrow on the clicked view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.faction.GuildTournamentSortingFragment;
import jp.talveren.rpgplus.common.sortfilter.InvertableComparator;

public class SortOptionClickListener implements View.OnClickListener {

    public final GuildTournamentSortingFragment fragment;
    public final InvertableComparator comparator;

    public SortOptionClickListener(GuildTournamentSortingFragment fragment, InvertableComparator comparator) {
        this.fragment = fragment;
        this.comparator = comparator;
    }

    @Override
    public void onClick(View v) {
        GuildTournamentSortingFragment.sortWith(fragment, comparator);
        // The cast requires this listener to be attached only to TextViews, and the arrow is
        // updated after the sort has run.
        fragment.updateArrow((TextView) v);
    }
}
