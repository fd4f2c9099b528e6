/*
 * Shows the king of the hill leaderboard as radio tabs. The tabs are your faction's members, all
 * guilds and individuals, plus a per-war individual tab that is shown only while isHottimeActive
 * is true. Selecting a tab rebuilds the adapter from KothEventState, picks and configures one of
 * three TableListViews, and updates the rank summary. The current tab may then request fresh data,
 * and a successful LeaderboardEntitiesCommand repeats those three steps. The selected id from
 * radioCollection, compared against buttonIds by index, drives the branching in each step. The
 * war-update receiver is registered only between onStart and onStop.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.rpgplus.common.ui.RadioCollection;
import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;
import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;
import jp.talveren.rpgplus.kingofthehill.command.LeaderboardEntitiesCommand;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardData;
import jp.talveren.rpgplus.kingofthehill.model.LeaderboardInfo;
import jp.talveren.uilib.common.TableListView;

public class KingOfTheHillLeaderboardFragment extends Fragment {

    /**
     * WarUpdatedReceiver is registered through LocalBroadcastManager for this action only.
     */
    public static final IntentFilter WAR_UPDATED_FILTER = new IntentFilter(
            "jp.talveren.kingofthehill.war_updated");
    public View rootView;
    public View leaderboardLayout;
    public TableListView listView;
    public LeaderboardAdapter3 adapter;
    public RadioCollection radioCollection;
    /**
     * Index order is the contract used by every id comparison below: 0 is your faction, 1 is all
     * factions, 2 is individual and 3 is per war.
     */
    public final int[] buttonIds = new int[]{
            ResourceIds.getId("your_faction_button"),
            ResourceIds.getId("all_factions_button"),
            ResourceIds.getId("individual_button"),
            ResourceIds.getId("per_war_button")
    };

    public KingOfTheHillLeaderboardFragment() {
        super();
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.getLayout("king_of_the_hill_leaderboard_tab"), container, false);
        leaderboardLayout = rootView.findViewById(ResourceIds.getId("leaderboard_layout"));

        // Set up radio buttons.
        radioCollection = new RadioCollection();
        FactionSelectionCallback leaderboardSelectionCallback = new FactionSelectionCallback();

        TextView yourFactionButton = (TextView) rootView.findViewById(ResourceIds.getId("your_faction_button"));
        // All bound buttons share one callback, so every tab switch runs the same refresh path.
        radioCollection.bindRadio(yourFactionButton, leaderboardSelectionCallback);

        TextView allFactionsButton = (TextView) rootView.findViewById(ResourceIds.getId("all_factions_button"));
        radioCollection.bindRadio(allFactionsButton, leaderboardSelectionCallback);

        TextView individualButton = (TextView) rootView.findViewById(ResourceIds.getId("individual_button"));
        radioCollection.bindRadio(individualButton, leaderboardSelectionCallback);

        TextView perWarButton = (TextView) rootView.findViewById(ResourceIds.getId("per_war_button"));
        KothEventState dataStore = KothEventState.getInstance();
        if (dataStore.isHottimeActive()) {
            perWarButton.setVisibility(View.VISIBLE);
            // The per-war button is bound only when shown, so while it is hidden its id never
            // becomes the selected one through radioCollection.
            radioCollection.bindRadio(perWarButton, leaderboardSelectionCallback);
        } else {
            perWarButton.setVisibility(View.GONE);
        }

        // Clicks the first tab only after every other button is bound. The refresh button is wired
        // afterwards.
        yourFactionButton.performClick();
        // Set up the refresh button.
        View.OnClickListener reloadListener = new RefreshClickListener(this);
        View refreshButton = leaderboardLayout.findViewById(ResourceIds.getId("refresh_button"));
        refreshButton.setOnClickListener(reloadListener);
        return rootView;
    }

    /**
     * Created with the fragment at construction, and reused for every onStart and onStop pair.
     */
    public final BroadcastReceiver warUpdateReceiver = new WarUpdatedReceiver(this);

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(warUpdateReceiver,
                WAR_UPDATED_FILTER);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, to match the registration in onStart.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(warUpdateReceiver);
        super.onStop();
    }

    public void updateRankDisplay() {
        int id = radioCollection.getSelectedId();

        // Set the titles.
        TextView rankTitleTextView = (TextView) leaderboardLayout.findViewById(ResourceIds.getId("rank_title"));
        TextView rankTextView = (TextView) leaderboardLayout.findViewById(ResourceIds.getId("rank"));

        // Stays 0 when no adapter entry is marked current, which shows "N/A". This reads adapter,
        // so refreshAdapter must have run first.
        long rank = 0;
        ArrayAdapter<?> leaderboardAdapter = adapter;
        for (int i = 0, count = leaderboardAdapter.getCount(); i < count; ++i) {
            LeaderboardData entry = (LeaderboardData) leaderboardAdapter.getItem(i);
            if (entry.current) {
                rank = entry.rank;
                break;
            }
        }
        // Long.MAX_VALUE and non-positive ranks both show "N/A"; any other rank shows as plain
        // digits.
        if (rank == Long.MAX_VALUE || rank <= 0) {
            rankTextView.setText("N/A");
        } else {
            rankTextView.setText(String.valueOf(rank));
        }

        // If we're in the guild members leaderboard:
        if (id == buttonIds[0]) {
            // Set the title
            rankTitleTextView.setText(getString(ResourceIds.getString("your_guild_member_rank")));

        } else {
            if (id == buttonIds[1]) { // guilds tab
                rankTitleTextView.setText(getString(ResourceIds.getString("your_guild_rank")));

            } else { // individuals tab
                rankTitleTextView.setText(getString(ResourceIds.getString("your_individual_rank")));
            }
        }

        View rankNeededLayout = leaderboardLayout.findViewById(ResourceIds.getId("rank_needed_layout"));
        TextView deployUnitsTextView = (TextView) leaderboardLayout.findViewById(ResourceIds.getId("deploy_units_text"));

        // The member tab hides the reward line and shows the deploy-units text instead.
        if (id == buttonIds[0]) {
            rankNeededLayout.setVisibility(View.INVISIBLE);
            deployUnitsTextView.setVisibility(View.VISIBLE);
        } else {
            deployUnitsTextView.setVisibility(View.INVISIBLE);

            KothEventState dataStore = KothEventState.getInstance();
            LeaderboardInfo info;

            if (id == buttonIds[1]) {
                // Any id other than buttonIds[1] and buttonIds[2] falls through to the per-war
                // board.
                info = dataStore.guildLeaderboard;
            } else if (id == buttonIds[2]) {
                info = dataStore.individualLeaderboard;
            } else {
                info = dataStore.individualWarLeaderboard;
            }

            TextView rewardTextView = (TextView) rootView.findViewById(ResourceIds.getId("your_faction_needs"));
            int subtitleResId;
            if (id == buttonIds[1]) {
                subtitleResId = ResourceIds.getString("reward_subtitle_faction");
            } else {
                subtitleResId = ResourceIds.getString("reward_subtitle_individual");
            }
            rewardTextView.setText(getString(subtitleResId));

            // Points rankTextView at the separate "rank_text" view for the reward message. The
            // rank already written to "rank" stays as it is.
            rankTextView = (TextView) leaderboardLayout.findViewById(ResourceIds.getId("rank_text"));
            rankNeededLayout = leaderboardLayout.findViewById(ResourceIds.getId("rank_needed_layout"));

            long pointsToNextRank = info.getPointsToNextRank();
            int rewardCutoffRank = info.getRewardCutoffRank();
            // With rank 12, cutoff 10 and 300 points to the next rank, the message is formatted
            // with 300 and 10 and shown. A zero in any of these hides the layout.
            boolean shouldShow = (rank > 0)
                    && (rank != Integer.MAX_VALUE)
                    && (rewardCutoffRank > 0)
                    && (pointsToNextRank > 0);

            if (shouldShow) {
                Resources res = getResources();
                String message = res.getString(ResourceIds.getString("reward_subtitle_to_reach"),
                        pointsToNextRank, rewardCutoffRank);
                // The formatted string may carry HTML markup, so it is parsed and set as a
                // spannable.
                rankTextView.setText(Html.fromHtml(message), TextView.BufferType.SPANNABLE);
                rankNeededLayout.setVisibility(View.VISIBLE);
            } else {
                rankNeededLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The order matters. The adapter is rebuilt first, because setupListView installs it and
     * updateRankDisplay counts its entries.
     */
    private final class FactionSelectionCallback implements RadioCollection.RadioCallback {
        @Override
        public void onSelected() {
            refreshAdapter(KingOfTheHillLeaderboardFragment.this);
            setupListView(KingOfTheHillLeaderboardFragment.this);
            updateRankDisplay();

            // A load starts only when isLeaderboardHidden returns false. That happens only on the
            // guild, individual or per-war tab whose board has no entries, and never on the member
            // tab.
            if (!isLeaderboardHidden(KingOfTheHillLeaderboardFragment.this)) {
                loadLeaderboard(KingOfTheHillLeaderboardFragment.this);
            }
        }

        @Override
        public void onUnselected() {
            // do nothing.
        }
    }

    private static class LeaderboardProtocolCallback extends
            LeaderboardEntitiesCommand.LeaderboardEntitiesCommandProtocol {

        public final KingOfTheHillLeaderboardFragment fragment;

        public LeaderboardProtocolCallback(Context context,
                                           ProgressErrorPresenter progressErrorPresenter, KingOfTheHillLeaderboardFragment fragment,
                                           String eventId) {
            super(context, progressErrorPresenter, eventId);
            this.fragment = fragment;
        }

        @Override
        public void onSuccess() {
            // Skips the UI refresh when the fragment is no longer added to an activity when the
            // command succeeds.
            if (fragment.isAdded()) {
                refreshAdapter(fragment);
                setupListView(fragment);
                fragment.updateRankDisplay();
            }
        }
    }

    /**
     * Returns the negation of hasNoEntries for the selected board, and true for the member tab.
     * For example, an empty guild board returns false.
     */
    public static boolean isLeaderboardHidden(KingOfTheHillLeaderboardFragment fragment) {
        boolean isHidden;
        KothEventState dataStore = KothEventState.getInstance();
        int id = fragment.radioCollection.getSelectedId();
        if (id == buttonIdsOf(fragment)[1]) {
            isHidden = dataStore.guildLeaderboard.hasNoEntries();
        } else if (id == buttonIdsOf(fragment)[2]) {
            isHidden = dataStore.individualLeaderboard.hasNoEntries();
        } else if (id == buttonIdsOf(fragment)[3]) {
            isHidden = dataStore.individualWarLeaderboard.hasNoEntries();
        } else {
            // The faction member tab is not loaded on selection
            isHidden = false;
        }
        return !isHidden;
    }

    private static int[] buttonIdsOf(KingOfTheHillLeaderboardFragment fragment) {
        return fragment.buttonIds;
    }

    public static void loadLeaderboard(KingOfTheHillLeaderboardFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        ProgressErrorPresenter loadingLogic = null;
        Activity progressErrorPresenterHolder = fragment.getActivity();
        // A loading indicator is used only when the host is a KingOfTheHillActivity that is not
        // finishing. Otherwise null is passed on.
        if(progressErrorPresenterHolder != null
                && !progressErrorPresenterHolder.isFinishing()) {
                if (progressErrorPresenterHolder instanceof KingOfTheHillActivity) {
                loadingLogic = ((KingOfTheHillActivity)progressErrorPresenterHolder).getLoadingIndicator();
            }
        }

        int id = fragment.radioCollection.getSelectedId();
        if (id == fragment.buttonIds[0]) {
            // The member tab goes through EventDetailsCommand.sendCommandIfInGuild rather than a
            // leaderboard request.
            EventDetailsCommand.sendCommandIfInGuild(fragment.getActivity(), loadingLogic);
        } else {
            String leaderboardActive;
            KothEventState dataStore = KothEventState.getInstance();

            if (id == fragment.buttonIds[1]) {
                leaderboardActive = "kh_guild";
            } else if (id == fragment.buttonIds[2]) {
                leaderboardActive = "kh_individual";
            } else if (dataStore.isWarLeaderboardActive()) {
                leaderboardActive = "kh_individual_war";
            } else {
                return;
            }
            // The same type string is given to the protocol as its event id and to the command as
            // the leaderboard type.
            LeaderboardProtocolCallback callback = new LeaderboardProtocolCallback(activity, loadingLogic,
                    fragment, leaderboardActive);

            Guild guild = dataStore.guild;
            // Without a guild in KothEventState, no command is created.
            if (guild != null) {
                new LeaderboardEntitiesCommand(new WeakReference<>(activity),
                        callback, loadingLogic, leaderboardActive, guild.id).execute();
            }
        }
    }

    public static LeaderboardAdapter3 getAdapter(KingOfTheHillLeaderboardFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Each tab gets its own source list and flag set. An id matching no button leaves the previous
     * adapter in place.
     */
    public static void refreshAdapter(KingOfTheHillLeaderboardFragment fragment) {
        int id = fragment.radioCollection.getSelectedId();
        KothEventState dataStore = KothEventState.getInstance();

        if (id == fragment.buttonIds[0]) {
            fragment.adapter = LeaderboardAdapter3.createFromTuples(fragment.getActivity(),
                    dataStore.playerDeploys, true, false);
        } else if (id == fragment.buttonIds[1]) {
            fragment.adapter = LeaderboardAdapter3.createFromEntries(fragment.getActivity(),
                    dataStore.guildLeaderboard.getEntries(), false, true, true);
        } else if (id == fragment.buttonIds[2]) {
            fragment.adapter = LeaderboardAdapter3.createFromEntries(fragment.getActivity(),
                    dataStore.individualLeaderboard.getEntries(), true, true, false);
        } else if (id == fragment.buttonIds[3]) {
            fragment.adapter = LeaderboardAdapter3.createFromEntries(fragment.getActivity(),
                    dataStore.individualWarLeaderboard.getEntries(), true, true, false);
        }
    }

    public static void setupListView(KingOfTheHillLeaderboardFragment fragment) {
        int id = fragment.radioCollection.getSelectedId();
        ArrayList<Integer> headers = new ArrayList<Integer>();

        // All three tables are looked up each time. The chosen one becomes listView and the other
        // two are hidden.
        TableListView factionTableListView = (TableListView) fragment.leaderboardLayout.findViewById(ResourceIds.getId("faction_list"));
        TableListView memberTableListView = (TableListView) fragment.leaderboardLayout.findViewById(ResourceIds.getId("member_list"));
        TableListView individualTableListView = (TableListView) fragment.leaderboardLayout.findViewById(ResourceIds.getId("individual_list"));
        // Headers are string ids in column order: rank, then one or two name columns, then deploy
        // points. This gives three headers for the member and guild tabs and four for the
        // individual tabs.
        headers.add(ResourceIds.getString("rank"));

        if (id == fragment.buttonIds[0]) { // guild member tab
            fragment.listView = memberTableListView;
            fragment.listView.setVisibility(View.VISIBLE);
            factionTableListView.setVisibility(View.INVISIBLE);
            individualTableListView.setVisibility(View.INVISIBLE);
            headers.add(ResourceIds.getString("leaderboard_member_name"));
        } else {
            if (id == fragment.buttonIds[1]) { // guilds tab
                fragment.listView = factionTableListView;
                fragment.listView.setVisibility(View.VISIBLE);
                memberTableListView.setVisibility(View.INVISIBLE);
                individualTableListView.setVisibility(View.INVISIBLE);
                headers.add(ResourceIds.getString("leaderboard_guild_name"));
            } else { // individual tab
                fragment.listView = individualTableListView;
                fragment.listView.setVisibility(View.VISIBLE);
                factionTableListView.setVisibility(View.INVISIBLE);
                memberTableListView.setVisibility(View.INVISIBLE);
                headers.add(ResourceIds.getString("leaderboard_player_name"));
                headers.add(ResourceIds.getString("leaderboard_guild_name"));
            }
        }
        headers.add(ResourceIds.getString("leaderboard_deploy_points"));
        fragment.listView.setAdapter(fragment.adapter);
        // Each comparator is keyed by its header id, so the header indices below must match the
        // column order built above.
        fragment.listView.setInvertibleComparator(headers.get(0), new FieldComparator<LeaderboardData>("rank"));

        if (id == fragment.buttonIds[0] || id == fragment.buttonIds[2] || id == fragment.buttonIds[3]) { // member tab or individual tabs
            fragment.listView.setInvertibleComparator(headers.get(1), new FieldComparator<LeaderboardData>("playerName"));
        } else { // faction list
            fragment.listView.setInvertibleComparator(headers.get(1), new FieldComparator<LeaderboardData>("guildName"));
        }
        if (id == fragment.buttonIds[0] || id == fragment.buttonIds[1]) { // member or guild
            fragment.listView.setInvertibleComparator(headers.get(2), new FieldComparator<LeaderboardData>("deployPoints"));
        } else {
            // On individual tabs, column 2 is the guild name and column 3 is the deploy points.
            fragment.listView.setInvertibleComparator(headers.get(2), new FieldComparator<LeaderboardData>("guildName"));
            fragment.listView.setInvertibleComparator(headers.get(3), new FieldComparator<LeaderboardData>("deployPoints"));
        }
        // Clicks the rank header last, after all comparators are registered, to apply the initial
        // rank sort.
        fragment.listView.clickHeader(headers.get(0), true);
        fragment.adapter.notifyDataSetChanged();
    }
}
