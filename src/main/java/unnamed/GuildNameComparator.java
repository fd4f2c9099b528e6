/*
 * Sorts GuildSummary objects by lowercased name. The first element of the owner's sort state is
 * read on every compare: even sorts ascending and odd sorts descending, so a change takes effect
 * on the next sort.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.data.GuildSummary;

/**
 * This class represents a comparator that compares guild names.
 */
public class GuildNameComparator implements Comparator {
    public final FactionListFragment owner;

    public GuildNameComparator(FactionListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public int compare(Object object, Object comparedTo) {
        GuildSummary guild1 = (GuildSummary) object;
        GuildSummary guild2 = (GuildSummary) comparedTo;
        return FactionListFragment.getSortState(this.owner)[0] % 2 == 0
               ? guild1.mName.toLowerCase().compareTo(guild2.mName.toLowerCase())
               : guild2.mName.toLowerCase().compareTo(guild1.mName.toLowerCase());
    }
}
