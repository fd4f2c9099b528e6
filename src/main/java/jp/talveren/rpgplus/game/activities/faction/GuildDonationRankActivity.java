/*
 * Ranks guild members by donation in a sortable three-column list, sorted by cash at start. It
 * keeps its own static comparators and guard flag, separate from the donation log screen's, so
 * inverting here leaves that screen's comparators unchanged. The rows come from GameDataManager's
 * guild member list, sorted in place and wrapped by a GuildMemberAdapter. The sorting base class
 * holds the comparator, the items and the adapter.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.game.activities.guildtournament.GuildTournamentSortingActivity;
import jp.talveren.rpgplus.game.activities.guildtournament.InvertableComparator;

import unnamed.GameDataManager;
import unnamed.GuildMemberAdapter;
import unnamed.Comparisons;

public class GuildDonationRankActivity extends GuildTournamentSortingActivity<GuildMember>  {

    /**
     * Like the other two comparators, this one is static and shared by every instance of this
     * screen, so any inverted state set on it carries over.
     */
    public static final InvertableComparator<GuildMember> sNameComparator = new InvertableComparator<GuildMember>() {
        @Override
        public final int invertableCompare(GuildMember lhs, GuildMember rhs) {
            return Comparisons.compare(lhs.mUsername, rhs.mUsername);
        }
    };

    public static final InvertableComparator<GuildMember> sMoneyComparator = new InvertableComparator<GuildMember>() {
        @Override public final int invertableCompare(GuildMember lhs, GuildMember rhs) {
            return Comparisons.compare(lhs.mCashDonation, rhs.mCashDonation);
        }
    };
    
    public static final InvertableComparator<GuildMember> sConcreteComparator = new InvertableComparator<GuildMember>() {
        @Override
        public final int invertableCompare(GuildMember lhs, GuildMember rhs) {
            return Comparisons.compare(lhs.mConcreteDonation, rhs.mConcreteDonation);
        }
    };

    /** Whether the default money inversion has been applied in this process. */
    private static boolean sMoneyDefaultApplied;

    private TextView nameTextView;
    private TextView moneyTextView;
    private TextView concreteTextView;

    /**
     * Shows the guild members ranked by their donations
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guild_donation_ranking);

        this.nameTextView = (TextView)findViewById(R.id.guild_donation_ranking_name);
        this.moneyTextView = (TextView)findViewById(R.id.guild_donation_ranking_money);
        this.concreteTextView = (TextView)findViewById(R.id.guild_donation_ranking_concrete);

        // Default sorting is on money
        if (!sMoneyDefaultApplied) {
            // The flag limits the toggle to once per process. Without it, each new instance would
            // flip the static comparator back, and the default order would alternate between
            // openings.
            sMoneyComparator.toggleInverted();
            sMoneyDefaultApplied = true;
        }
        this.comparator = sMoneyComparator;
        showSortArrow(this.moneyTextView);

        this.items = GameDataManager.INSTANCE.getGuildDetails().mGuildMembers;
        // Collections.sort reorders the very list object that getGuildDetails returns, and the
        // adapter then wraps that same list.
        Collections.sort(this.items, this.comparator);
        this.adapter = new GuildMemberAdapter(this.items);

        ListView list = (ListView) super.findViewById(R.id.guild_donation_log_listview);
        list.setAdapter(this.adapter);

        setSortListener(this.nameTextView, sNameComparator);
        setSortListener(this.moneyTextView, sMoneyComparator);
        setSortListener(this.concreteTextView, sConcreteComparator);
    }

    @Override
    protected void clearArrows() {
        // Clears all four compound-drawable slots on each header view. It relies on the views
        // being bound in onCreate.
        this.nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.moneyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.concreteTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
    
}
