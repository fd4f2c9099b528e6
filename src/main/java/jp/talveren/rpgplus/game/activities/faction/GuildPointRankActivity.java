/*
 * Shows the guild's ranking entries sorted by points, with name and point headers registered for
 * re-sorting through the GuildTournamentSortingActivity base class. The entries list belongs to
 * the parent GuildRankingActivity and is sorted in place, so the parent sees the same order. Both
 * comparators are static, so every instance shares them along with their inversion state.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.guildtournament.GuildTournamentSortingActivity;
import jp.talveren.rpgplus.game.activities.guildtournament.InvertableComparator;

import unnamed.CompareUtils;
import unnamed.PointRankAdapter;

public class GuildPointRankActivity extends
        GuildTournamentSortingActivity<GuildRankingActivity.RankingEntry> {

    private GuildRankingActivity rankingActivity;
    private TextView nameLabel, pointLabel;
    private static boolean sPointComparatorToggled;

    /**
     * Orders entries by username through CompareUtils; it is bound to the name header.
     */
    public static final InvertableComparator<GuildRankingActivity.RankingEntry> sNameComparator = new InvertableComparator<GuildRankingActivity.RankingEntry>() {
        @Override
        public int invertableCompare(GuildRankingActivity.RankingEntry a,
                GuildRankingActivity.RankingEntry b) {
            return CompareUtils.compareStrings(a.member.mUsername, b.member.mUsername);
        }
    };

    /**
     * Ties fall from points to username to rank id, with rank ids compared in reverse: for equal
     * points and names, rank ids 7 and 4 give a diff of 3, so comp is -1 and the entry with 7
     * sorts first before any inversion.
     */
    public static final InvertableComparator<GuildRankingActivity.RankingEntry> sPointComparator = new InvertableComparator<GuildRankingActivity.RankingEntry>() {
        @Override
        public int invertableCompare(GuildRankingActivity.RankingEntry a,
                GuildRankingActivity.RankingEntry b) {
            // First compare based on points.
            int comp = CompareUtils.compareValues(a.points, b.points);
            if (comp == 0) {
                // Then compare based on name.
                comp = CompareUtils.compareStrings(a.member.mUsername, b.member.mUsername);
                if (comp == 0) {
                    // Then compare based on rank id.
                    long diff = a.member.mRankId - b.member.mRankId;
                    if (diff > 0) {
                        comp = -1;
                    } else if (diff < 0) {
                        comp = 1;
                    }
                }
            }
            return comp;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guild_point_ranking);

        rankingActivity = (GuildRankingActivity) getParent();

        nameLabel = (TextView) findViewById(R.id.guild_point_ranking_name);
        pointLabel = (TextView) findViewById(R.id.guild_point_ranking_point);

        // The comparator is static, so this toggle flips it for every instance. It is applied
        // only once, so later creations keep the current direction.
        if (!sPointComparatorToggled) {
            sPointComparatorToggled = true;
            sPointComparator.toggleInverted();
        }

        currentComparator = sPointComparator;
        entries = rankingActivity.rankingEntries;
        // Sorting happens before PointRankAdapter is built, so the list is in point order on its
        // first draw.
        Collections.sort(entries, currentComparator);

        listAdapter = new PointRankAdapter(entries);

        ListView logListView = (ListView) findViewById(R.id.guild_donation_log_listview);
        logListView.setAdapter(listAdapter);

        // Each header label is registered with the base class together with the comparator it
        // sorts by.
        addSortHeader(nameLabel, sNameComparator);
        addSortHeader(pointLabel, sPointComparator);
    }

    /**
     * Removes any compound drawable from both headers, so neither shows a sort arrow.
     */
    @Override
    protected void clearArrows() {
        nameLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        pointLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

}
