/*
 * Shows the guild's members in a list with name, cash and concrete donation columns, sorted by
 * cash at start. The three static comparators are shared by every instance of this screen. The
 * header views are handed, each with its comparator, to the sorting base class, which holds the
 * current comparator, the item list and the adapter. The rows are GameDataManager's guild member
 * list, sorted in place.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.os.Bundle;
import android.view.View;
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

public class GuildDonationLogActivity extends GuildTournamentSortingActivity<GuildMember>  {
    public static final InvertableComparator<GuildMember> sNameComparator = new InvertableComparator<GuildMember>() {
        @Override
        public final int invertableCompare(GuildMember lhs, GuildMember rhs) {
            return Comparisons.compare(lhs.mUsername, rhs.mUsername);
        }
    };

    /**
     * Orders members by cash donation. Because the comparator is static, any inversion toggled on
     * it stays in effect for later instances of this screen.
     */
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

    /**
     * Process-wide guard so the money comparator is inverted only once. Toggling on every onCreate
     * would flip the static comparator back on each second opening.
     */
    private static boolean sMoneyDefaultInverted;

    private TextView nameTextView;
    private TextView moneyTextView;
    private TextView concreteTextView;

    /**
     * Shows the donations of the guild members
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guild_donation_log);

        this.nameTextView = (TextView)findViewById(R.id.guild_donation_log_name);
        this.moneyTextView = (TextView)findViewById(R.id.guild_donation_log_money);
        this.concreteTextView = (TextView)findViewById(R.id.guild_donation_log_concrete);

        // Default sorting is on money
        if (!sMoneyDefaultInverted) {
            // This happens before the sort below, so the initial order already uses the inverted
            // money comparator.
            sMoneyComparator.toggleInverted();
            sMoneyDefaultInverted = true;
        }
        this.comparator = sMoneyComparator;
        showSortArrow(this.moneyTextView);

        // This is not a copy. Collections.sort below reorders the guild's member list held by
        // GameDataManager.
        this.items = GameDataManager.INSTANCE.getGuildDetails().mGuildMembers;
        // Sorting before the adapter is built means the first draw already shows the default
        // order.
        Collections.sort(this.items, this.comparator);
        this.adapter = new GuildMemberAdapter(this.items);

        ListView list = (ListView) super.findViewById(R.id.guild_donation_log_listview);
        list.setAdapter(this.adapter);

        setSortListener(this.nameTextView, sNameComparator);
        setSortListener(this.moneyTextView, sMoneyComparator);
        setSortListener(this.concreteTextView, sConcreteComparator);

        super.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                    // The close button only finishes this activity.
                    GuildDonationLogActivity.this.finish();
            }
        });
    }

    @Override
    protected void clearArrows() {
        // Nulls all four compound-drawable slots on each of the three headers, leaving no column
        // with a drawable. The three views must already be bound in onCreate, or this throws a
        // NullPointerException.
        this.nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.moneyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.concreteTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
    
}
