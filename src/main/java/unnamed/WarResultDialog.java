/*
 * Dialog that shows how a king-of-the-hill war ended for the player's guild and for the player. It
 * shows a title and message from their ranks, a sortable leaderboard per tab and the rewards for
 * that tab. The constructor reads the war, guild and result from KothEventState and trims the
 * result's individual rewards to the current player. When both war and guild exist, it selects the
 * guild tab. The RewardTabSelectionCallback bound to each tab shows or builds that tab's
 * leaderboard, starts or shows the reward load and binds the rank text, sharing the loaded flags
 * and reward lists as state.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RadioCollection;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardWarResult;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.kingofthehill.data.WarResult;
import jp.talveren.rpgplus.kingofthehill.data.WarReward;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.common.TableListView;

/*
 * Dialog that displays the result of the king of the hill war. This includes the ranks of the user's guild and the user,
 * as well a leaderboard of all guilds and players participating in the war, and the rewards the user can collect.
 */
public class WarResultDialog extends CenteredDialog {

    public static final String TAG = "hW";

    public final TextView titleView;
    public final TextView messageView;
    public final TextView rewardLabelView;
    public final TextView noRewardView;
    public final View congratulationsView;
    public final RadioCollection rewardTabs;
    public final TableListView guildLeaderboardView;
    public final TableListView individualLeaderboardView;
    public final HorizontalListView rewardItemsView;
    public final Resources resources;
    public final WarResult warResult;
    /**
     * True only when KothEventState had both a war and a guild; show() does nothing without them.
     */
    public final boolean hasWar;

    /**
     * Null until the first loadRewards call, which creates both lists empty before starting the
     * load task; showRewards needs them non-null.
     */
    public List<CardSubject> guildRewards;
    public List<CardSubject> individualRewards;
    
    /**
     * Each flag is set once that tab's leaderboard adapter and comparators are built, so returning
     * to a tab only toggles visibility.
     */
    public boolean guildLoaded = false;
    public boolean individualLoaded = false;

    public WarResultDialog(Context context) {
        // Layout and view ids are looked up by resource name through ResourceIds.
        super( ResourceIds
                .getLayout("king_of_the_hill_war_result_dialog"), R.style.TransparentDialog, context, DialogFlag.DIM_BEHIND );
        this.titleView = (TextView) this.findViewById( ResourceIds.getId("koth_result_title") );
        this.messageView = (TextView) this.findViewById( ResourceIds.getId("koth_result_message") );
        this.congratulationsView = this.findViewById( ResourceIds.getId("koth_result_congratulations") );
        this.rewardTabs = new RadioCollection();
        View guildButton = findViewById( ResourceIds.getId("btn_guild") );
        // Both tab buttons join one RadioCollection, each with its own RewardTabSelectionCallback,
        // so the collection's selected id tells which tab is current.
        this.rewardTabs.bindRadio( (TextView) guildButton, new RewardTabSelectionCallback());
        this.rewardTabs.bindRadio( (TextView) this.findViewById( ResourceIds.getId("btn_individual") ), new RewardTabSelectionCallback());
        this.guildLeaderboardView = (TableListView) this.findViewById( ResourceIds.getId("guild_leaderboard") );
        this.individualLeaderboardView = (TableListView) this.findViewById( ResourceIds.getId("individual_leaderboard") );
        this.rewardItemsView = (HorizontalListView) this.findViewById( ResourceIds.getId("lv_reward_items") );
        this.rewardLabelView = (TextView) this.findViewById( ResourceIds.getId("tv_reward_label") );
        this.noRewardView = (TextView) this.findViewById( ResourceIds.getId("no_reward_textview") );
        this.resources = context.getResources();

        final KothEventState state = KothEventState.getInstance();
        final War war = state.war;
        final Guild guild = state.guild;
        this.warResult = state.warResult;

        // Keep only the current player's individual rewards
        List<WarReward> individualWarRewards = new ArrayList<>();
        PlayerHealthObserver playerHealth = GameDataManager.INSTANCE.playerState;
        String playerId = playerHealth.player.mPlayerID;
        // Filters by player id. The filtered list replaces the one on the WarResult held by
        // KothEventState, so later readers of that result see only this player's rewards.
        for (WarReward rw : this.warResult.individualWarRewards) {
            if (rw.playerId.equals( playerId )) {
                individualWarRewards.add( rw );
            }
        }
        this.warResult.individualWarRewards = individualWarRewards;

        this.hasWar = war != null && guild != null;
        if (this.hasWar) {
            // Listeners are attached only when there is a war and guild, the same condition show()
            // requires.
            this.findViewById( ResourceIds.getId("info_button") ).setOnClickListener( new KothTutorialClickListener( this.getContext() ) );
            this.findViewById( ResourceIds.getId("close_button") ).setOnClickListener( new CloseButtonListener( this ) );
            // Default to showing guild leaderboards and rewards
            guildButton.performClick();

        } else {
            String tag = WarResultDialog.TAG;
        }
    }

    @Override
    public void show() {
        // Without a war and guild this call does nothing and the dialog stays hidden.
        if (this.hasWar) {
            super.show();
        }
    }

    /**
     * Builds the selected tab's leaderboard at most once. The hidden board is INVISIBLE, so it
     * keeps its layout space.
     */
    public final synchronized void populateLeaderboards() {
        // The selected radio's id is compared to the guild button's view id; any other selection
        // is treated as the individual tab.
        int selectedRewardTab = rewardTabs.getSelectedId();
        // These header string resource ids serve as the column keys for both the comparators and
        // clickHeader.
        int rankHeader = ResourceIds.getString("rank");
        int pnameHeader = ResourceIds.getString("leaderboard_player_name");
        int gnameHeader = ResourceIds.getString("leaderboard_guild_name");
        int deploysHeader = ResourceIds.getString("leaderboard_total_deploys");
        int depointsHeader = ResourceIds.getString("leaderboard_deploy_points");
        int ctrlptsHeader = ResourceIds.getString("leaderboard_control_points_earned");
        int totHeader = ResourceIds.getString("leaderboard_total_points");

        if (selectedRewardTab == ResourceIds.getId("btn_guild")) {
            guildLeaderboardView.setVisibility( View.VISIBLE );
            individualLeaderboardView.setVisibility( View.INVISIBLE );

            // Visibility is set before this early return, so a repeat call still swaps the boards.
            if (guildLoaded) {
                return;
            }
            // The adapter is built from the result's guild leaderboard rows and this dialog's
            // context.
            guildLeaderboardView.setAdapter( WarLeaderboardAdapter.create( this.getContext(), this.warResult.guildLeaderboard ) );

            // Each header is tied to a FieldComparator built with a row field name. The guild
            // board gets six such columns and the individual board four, without control points or
            // total.
            guildLeaderboardView.setInvertibleComparator( rankHeader, new FieldComparator<>( "rank" ) );
            guildLeaderboardView.setInvertibleComparator( gnameHeader, new FieldComparator<>( "guildName" ) );
            guildLeaderboardView.setInvertibleComparator( deploysHeader, new FieldComparator<>( "numDeploys" ) );
            guildLeaderboardView.setInvertibleComparator( depointsHeader, new FieldComparator<>( "deployPoints" ) );
            guildLeaderboardView.setInvertibleComparator( ctrlptsHeader, new FieldComparator<>( "controlPoints" ) );
            guildLeaderboardView.setInvertibleComparator( totHeader, new FieldComparator<>( "total" ) );
            // Sort the list by rank
            guildLeaderboardView.clickHeader( rankHeader, true );

            guildLoaded = true;

        } else {
            this.guildLeaderboardView.setVisibility( View.INVISIBLE );
            this.individualLeaderboardView.setVisibility( View.VISIBLE );

            if (individualLoaded) {
                return;
            }

            this.individualLeaderboardView.setAdapter( WarLeaderboardAdapter.create( this.getContext(), this.warResult.individualLeaderboard ) );

            this.individualLeaderboardView.setInvertibleComparator( rankHeader, new FieldComparator<>( "rank" ) );
            this.individualLeaderboardView.setInvertibleComparator( pnameHeader, new FieldComparator<>( "playerName" ) );
            this.individualLeaderboardView.setInvertibleComparator( deploysHeader, new FieldComparator<>( "numDeploys" ) );
            this.individualLeaderboardView.setInvertibleComparator( depointsHeader, new FieldComparator<>( "deployPoints" ) );
            // Sort the list by rank
            this.individualLeaderboardView.clickHeader( rankHeader, true );

            this.individualLoaded = true;
        }
    }

    public static void loadRewards(WarResultDialog w, WarResult result) {
        // The load runs only when a list is missing. Both lists are created empty before the task
        // starts, so a later call shows them even if the task has not filled them yet.
        if (w.guildRewards == null || w.individualRewards == null) {
            w.guildRewards = new ArrayList<>();
            w.individualRewards = new ArrayList<>();
            // WarRewardLoadTask receives this dialog and the result; this path does not call
            // showRewards itself.
            new WarRewardLoadTask( w, Objects.requireNonNull( RPGPlusApplication.getDatabaseAgent() ), result ).execute();
        } else {
            w.showRewards();
        }
    }
    
    public final CardSubjectAdapter2<CardSubject> createRewardAdapter(List<CardSubject> cards) {
        int resId = ResourceIds.getLayout("reward_card_medium_wrapper");
        HateCardPopulatorFactory factory = new HateCardPopulatorFactory();
        CardSubjectAdapter2 adapter = new CardSubjectAdapter2( this.getContext(), resId, factory );
        // The adapter's item list is replaced in place, and notifyDataSetChanged tells the view to
        // redraw it.
        adapter.items.clear();
        adapter.items.addAll( cards );
        adapter.notifyDataSetChanged();
        return adapter;
    }

    public final void showRewards() {
        // Needs loadRewards to have run first, because the reward lists are dereferenced without a
        // null check.
        if (rewardTabs.getSelectedId() == ResourceIds.getId("btn_guild")) {
            rewardLabelView.setText( this.getContext().getString( ResourceIds.getString("war_end_guild_rewards") ) );

            if (guildRewards.isEmpty()) {
                // The empty reward row is GONE and takes no space.
                noRewardView.setVisibility( View.VISIBLE );
                rewardItemsView.setVisibility( View.GONE );
            } else {
                noRewardView.setVisibility( View.GONE );
                rewardItemsView.setVisibility( View.VISIBLE );
                rewardItemsView.setAdapter( this.createRewardAdapter( guildRewards ) );
            }

        } else {
            rewardLabelView.setText( this.getContext().getString( ResourceIds.getString("war_end_individual_rewards") ) );

            // Same empty and non-empty handling as the guild tab, applied to the player's own
            // rewards.
            if (individualRewards.isEmpty()) {
                noRewardView.setVisibility( View.VISIBLE );
                rewardItemsView.setVisibility( View.GONE );
            } else {
                noRewardView.setVisibility( View.GONE );
                rewardItemsView.setVisibility( View.VISIBLE );
                // A new adapter is built on every call, so switching tabs rebuilds the reward row.
                rewardItemsView.setAdapter( this.createRewardAdapter( individualRewards ) );
            }
        }
    }

    public final void bindResult(WarResult result, Guild guild) {
        // The rank stays 0 when the guild is not in the leaderboard, and 0 then falls into the
        // no-placing branches below.
        int guildRank = 0;
        for (LeaderboardWarResult r : result.guildLeaderboard) {
            // Needs a non-null guild; the first matching entry wins.
            if (r.guildId.equals( guild.id )) {
                guildRank = r.rank;
                break;
            }
        }

        PlayerHealthObserver playerHealth = GameDataManager.INSTANCE.playerState;
        int individualRank = 0;
        for (LeaderboardWarResult r : result.individualLeaderboard) {
            if (r.playerId.equals( playerHealth.player.mPlayerID )) {
                individualRank = r.rank;
                break;
            }
        }


        // Display the ranks depending on the leaderboard selected
        if (rewardTabs.getSelectedId() == ResourceIds.getId("btn_guild")) {
            // On the guild tab, rank 1 is a win shown in green. Ranks 2 and 3 are losses in orange
            // but keep the congratulations view. Any other rank, 0 included, hides that view and
            // shows the must-deploy message. For example, rank 3 gives you_lost_the_war with
            // your_guild_came_in_third.
            if (guildRank == 1) {
                titleView.setTextColor( resources.getColor( R.color.green ) );
                titleView.setText( ResourceIds.getString("you_won_the_war") );
                congratulationsView.setVisibility( View.VISIBLE );
                messageView.setText( ResourceIds.getString("your_guild_came_in_first") );
            } else {
                titleView.setTextColor( resources.getColor( R.color.orange ) );
                titleView.setText( ResourceIds.getString("you_lost_the_war") );

                if (guildRank == 2) {
                    congratulationsView.setVisibility( View.VISIBLE );
                    messageView.setText( ResourceIds.getString("your_guild_came_in_second") );
                } else if (guildRank == 3) {
                    congratulationsView.setVisibility( View.VISIBLE );
                    messageView.setText( ResourceIds.getString("your_guild_came_in_third") );
                } else {
                    messageView.setText( ResourceIds.getString("your_guild_must_deploy") );
                    congratulationsView.setVisibility( View.INVISIBLE );
                }
            }

        } else {
            if (individualRank == 1) {
                titleView.setText( resources.getString( ResourceIds.getString("you_rank"), NumberFormatter.format( individualRank ) ) );
                titleView.setTextColor( resources.getColor( R.color.green ) );
                messageView.setText( ResourceIds.getString("war_end_individual_message") );
                congratulationsView.setVisibility( View.VISIBLE );
            } else {
                // Ranks above 1 are formatted with NumberFormatter; 0, meaning the player was not
                // found, shows N/A.
                if (individualRank > 1) {
                    titleView.setText( resources.getString( ResourceIds.getString("you_rank"), NumberFormatter.format( individualRank ) ) );
                } else {
                    titleView.setText( resources.getString( ResourceIds.getString("you_rank"), "N/A" ) );
                }

                titleView.setTextColor( resources.getColor( R.color.orange ) );
                
                
                
                // After the constructor's filter, this list holds only the current player's
                // rewards, so an empty list picks the must-deploy message.
                List<WarReward> individualWarRewards = result.individualWarRewards;
                if (individualWarRewards == null || individualWarRewards.isEmpty()) {
                    messageView.setText( ResourceIds.getString("you_must_deploy") );
                } else {
                    messageView.setText( ResourceIds.getString("war_end_individual_message") );
                }
                
                
                // Rank 1 is the only individual case that leaves the congratulations view visible.
                congratulationsView.setVisibility( View.INVISIBLE );
            }
        }
    }

    /**
     * These static accessors let code holding a dialog reach its reward lists and result.
     */
    public static List<CardSubject> getGuildRewards(WarResultDialog w) {
		return w.guildRewards;
	}

	public static List<CardSubject> getIndividualRewards(WarResultDialog w) {
		return w.individualRewards;
	}
	
	public static WarResult getWarResult(WarResultDialog w) {
		return w.warResult;
	}
	
	public static void showResult(WarResultDialog w, WarResult warResult, Guild guild) {
		w.bindResult( warResult, guild );
	}

    /**
     * Updates the leaderboards being displayed based on which tab is currently selected. If the leaderboard has already been
     * loaded, the leaderboard is simply made visible, otherwise it is created.
     */
	public static void updateLeaderboardVisibility(WarResultDialog w) {
        if (w.rewardTabs.getSelectedId() == ResourceIds.getId("btn_guild")) {
            if (w.guildLoaded) {
                w.guildLeaderboardView.setVisibility( View.VISIBLE );
                w.individualLeaderboardView.setVisibility( View.INVISIBLE );
            } else {
                // populateLeaderboards sets the same visibility before building, so both branches
                // leave the selected board visible.
                w.populateLeaderboards();
            }
        } else {
            if (w.individualLoaded) {
                w.guildLeaderboardView.setVisibility( View.INVISIBLE );
                w.individualLeaderboardView.setVisibility( View.VISIBLE );
            } else {
                w.populateLeaderboards();
            }
        }
	}

	/**
	 * Redraws the reward row for the selected tab; the lists must already exist.
	 */
	public static void refreshRewards(WarResultDialog w) {
		w.showRewards();
	}

	private final class RewardTabSelectionCallback implements RadioCollection.RadioCallback {
        @Override
        public void onSelected() {
            // The guild is read fresh from KothEventState on each selection rather than stored by
            // the dialog.
            final KothEventState l_state = KothEventState.getInstance();
            Guild g = l_state.guild;
            
            // Order: the leaderboard first, then the rewards, then the rank title and message for
            // the same tab.
            WarResultDialog.updateLeaderboardVisibility( WarResultDialog.this );
            
            WarResultDialog.loadRewards( WarResultDialog.this, WarResultDialog.getWarResult( WarResultDialog.this ) );
            WarResultDialog.showResult( WarResultDialog.this, WarResultDialog.getWarResult( WarResultDialog.this ), g );
        }

        /**
         * All work happens for the newly selected tab, so nothing is undone here.
         */
        @Override
        public void onUnselected() {
        }
    }

}
