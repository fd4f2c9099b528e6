package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.data.GuildSummary;

/**
 * Compares guilds by member count, in the direction of the list's sort state.
 */
public class MembersComparator implements Comparator {
    public final FactionListFragment owner;

    public MembersComparator(FactionListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public int compare(Object object, Object comparedTo) {
        GuildSummary guild1 = (GuildSummary) object;
        GuildSummary guild2 = (GuildSummary) comparedTo;
        // An even sort state orders fewest members first and an odd one reverses it, as
        // GuildNameComparator does for names.
        return FactionListFragment.getSortState(this.owner)[0] % 2 == 0
               ? Integer.compare(guild1.mMemberCount, guild2.mMemberCount)
               : Integer.compare(guild2.mMemberCount, guild1.mMemberCount);
    }
}
