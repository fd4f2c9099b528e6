/*
 * Shows the world-domination reward cards for one of three tabs, keyed "wd_guild", "wd_individual"
 * and "wd_guild_tier", with selectedTab as the state every method reads. onCreate wires the views
 * and starts loadData, which requests the tab's rewards from the shared leaderboard manager if
 * they are not cached, behind a wait dialog, or calls refreshContent directly. refreshContent
 * fills the card list or shows the not-available view, sets the title, then calls loadSubtitle.
 * loadSubtitle in turn either requests leaderboard entries or shows the player's rank or points
 * subtitle through showSubtitle.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.adapter.BaseCardSubjectAdapter;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.common.HorizontalListView;

import unnamed.CardSubjectAdapter;
import unnamed.HateCardPopulatorFactory;
import unnamed.DominationRewardsLoadTask;
import unnamed.WaitDialog;
import unnamed.WorldDominationLeaderboardManager;
import unnamed.WorldDominationRewardsCallback;
import unnamed.WorldDominationRewardsClickListener;
import unnamed.WorldDominationRewardsProtocol;
import unnamed.WorldDominationStatus;

public class WorldDominationRewardsActivity extends CCActivity {

    public static final String logTag = "WorldDominationRewardsActivity";

    // Views
    public View individualButton;
    public View guildButton;
    public View divisionButton;
    public HorizontalListView rewardsList;
    public View notAvailableView;

    // Data
    public String selectedTab = "wd_guild";
    public BaseCardSubjectAdapter<CardSubject> adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.world_domination_rewards);

        HateCardPopulatorFactory factory = new HateCardPopulatorFactory();
        adapter = new CardSubjectAdapter<>(this, R.layout.double_small_item, factory);

        rewardsList = (HorizontalListView) findViewById(R.id.listview);
        rewardsList.setAdapter(adapter);
        guildButton = findViewById(R.id.guild_leaders_button);
        individualButton = findViewById(R.id.individual_leaders_button);
        divisionButton = findViewById(R.id.division_leaders_button);
        notAvailableView = findViewById(R.id.wd_reward_not_available);
        // Stays hidden until refreshContent finds the current tab's rewards null or empty.
        notAvailableView.setVisibility(View.GONE);

        // All three tabs start disabled; loadData re-enables every tab except the selected one.
        individualButton.setEnabled(false);
        guildButton.setEnabled(false);
        divisionButton.setEnabled(false);

        // tabClickListener is declared below, but instance field initializers run before any
        // constructor body, so it is already set when onCreate runs.
        guildButton.setOnClickListener(this.tabClickListener);
        individualButton.setOnClickListener(this.tabClickListener);
        divisionButton.setOnClickListener(this.tabClickListener);

        loadData();
    }

    public final void loadData(){
        rewardsList.setAdapter(adapter);

        WorldDominationLeaderboardManager manager = WorldDominationLeaderboardManager.INSTANCE ;

        // Only the current tab's button is disabled. For example, with "wd_individual" the guild
        // and division buttons are enabled and the individual button is not.
        this.guildButton.setEnabled(!this.selectedTab.equals("wd_guild"));
        this.individualButton.setEnabled(!this.selectedTab.equals("wd_individual"));
        this.divisionButton.setEnabled(!this.selectedTab.equals("wd_guild_tier"));

        // Load rewards if we don't have them yet.
        if (manager.getRewards(this.selectedTab) == null) {
            WaitDialog.show(this);
            // The manager gets only a WeakReference, which does not by itself keep a finished
            // activity reachable.
            manager.requestRewards(new WeakReference<>(this), this.selectedTab,
                    new WorldDominationRewardsCallback(this));
        }
        else {
            refreshContent();
        }
    }

    /**
     * Returns the player's status for the current tab
     */
    public final WorldDominationStatus getStatus(){
        // Can return null; showSubtitle treats null as nothing to show.
        return WorldDominationLeaderboardManager.INSTANCE.getPlayerRanking(this.selectedTab);
    }

    /**
     * Refresh the screen with the selected tab data
     */
    public final void refreshContent(){
        List rewards =
                WorldDominationLeaderboardManager.INSTANCE.getRewards(this.selectedTab);
        // Null and empty lists are handled alike: the not-available view appears and the adapter's
        // items are emptied in place and redrawn.
        if (rewards == null || rewards.isEmpty()) {
            this.notAvailableView.setVisibility(View.VISIBLE);

            this.adapter.items.clear();
            this.adapter.items.addAll(new ArrayList<CardSubject>());
            this.adapter.notifyDataSetChanged();
        } else {
            this.notAvailableView.setVisibility(View.GONE);

            // requireNonNull throws NullPointerException here if the application has no database
            // agent.
            DominationRewardsLoadTask task = new DominationRewardsLoadTask(this,
                    Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), rewards);
            task.execute(this);
        }

        // set the title
        TextView title = (TextView) findViewById(R.id.wd_reward_title);
        if (this.selectedTab.equals("wd_guild")) {
            title.setText(R.string.world_domination_guild_reward_tab_title);
        } else if (this.selectedTab.equals("wd_individual")) {
            title.setText(R.string.world_domination_individual_reward_tab_title);
        } else {
            title.setText(R.string.world_domination_division_reward_tab_title);
        }

        // Lastly load the subtitle.
        loadSubtitle();
    }

    /**
     * Checks if we have leaderboard entries and requests them if we don't,
     * otherwise loads the subtitle.
     */
    public final void loadSubtitle(){
        WorldDominationLeaderboardManager manager = WorldDominationLeaderboardManager.INSTANCE ;
        Object entries = manager.getEntries(this.selectedTab);

        // If we don't have entries then we need to request them first.
        if (entries == null) {
            // Hides the subtitle while entries are requested, so a subtitle from the previous tab
            // is not left on screen.
            findViewById(R.id.wd_reward_subtitle).setVisibility(View.GONE);

            manager.requestEntries(
                    new WeakReference<>(this),
                    this.selectedTab,
                    new WorldDominationRewardsProtocol(this));
        }
        // We have entries, load the subtitle.
        else {
            showSubtitle(getStatus());
        }
    }

    /**
     * Toggle the subtitle based on the player's status.
     */
    public final void showSubtitle(WorldDominationStatus status){
        View subtitle = findViewById(R.id.wd_reward_subtitle);
        View pointsNeeded = subtitle.findViewById(R.id.wd_leaderboard_points_needed_layout);

        TextView pointsNeededCount = (TextView)
                subtitle.findViewById(R.id.wd_leaderboard_faction_points_needed);
        TextView topPlace = (TextView)
                subtitle.findViewById(R.id.wd_leaderboard_faction_top_place);
        View firstPlace = subtitle.findViewById(R.id.wd_leaderboard_first_place);

        // First place
        if (status != null && status.rank == 1) {
            pointsNeeded.setVisibility(View.GONE);
            firstPlace.setVisibility(View.VISIBLE);

            subtitle.setVisibility(View.VISIBLE);
        }
        // Show the points needed only when both values are positive.
        else if (status != null && status.pointsNeeded > 0 && status.topPlace > 0) {
            pointsNeeded.setVisibility(View.VISIBLE);
            firstPlace.setVisibility(View.GONE);

            // The format strings from resources are filled with the status values.
            pointsNeededCount.setText(String.format(getResources().getString(R.string.wd_points_needed), status.pointsNeeded));
            topPlace.setText(String.format(getResources().getString(R.string.wd_top_place), status.topPlace));

            subtitle.setVisibility(View.VISIBLE);
        }
        // Nothing to show
        else {
            subtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Click listener for switching between the reward tabs
     */
    public final View.OnClickListener tabClickListener = new WorldDominationRewardsClickListener(this);
}
