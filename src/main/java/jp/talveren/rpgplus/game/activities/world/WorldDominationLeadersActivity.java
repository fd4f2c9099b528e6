/*
 * Shows the world domination leaderboard as a list and lets the player switch between guild,
 * individual and division rankings with three buttons. onCreate wires the widgets and starts the
 * first load. loadLeaderboard asks the shared LeaderboardCache for entries of the current
 * leaderboardType and passes it a WorldDominationLeadersCallback. updateViews redraws everything
 * from whatever that cache already holds: the button states, the rows, the player's own status
 * panel and the empty or loading indicators. The filter buttons only change leaderboardType and
 * call updateViews, which starts a load itself when the cache has no list for that type.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardEntryInterface;

import unnamed.DominationLeadersClickListener;
import unnamed.GameDataManager;
import unnamed.LeaderboardCache;
import unnamed.NumberFormatter;
import unnamed.WorldDominationStatus;
import unnamed.WorldDominationLeadersCallback;

public class WorldDominationLeadersActivity extends CCActivity {
    public static final String TAG = "WorldDominationLeadersActivity";

    public ListView            leaderboardList;
    public ProgressBar         progressBar;
    public LeaderboardAdapter  adapter;
    public TextView            guildLeadersButton;
    public TextView            individualLeadersButton;
    public TextView            divisionLeadersButton;

    public String              leaderboardType = "wd_guild";

    /**
     * Static entry points that forward to instance members, so code holding only the activity
     * object can refresh, reload or change the filter.
     */
    public static void refreshViews(WorldDominationLeadersActivity activity) {
        activity.updateViews();
    }

    public static void reloadLeaderboard(WorldDominationLeadersActivity activity) {
        activity.loadLeaderboard();
    }

    /**
     * Stores the type without redrawing; a later updateViews or loadLeaderboard call is needed for
     * it to take effect, and the stored value is returned to the caller.
     */
    public static String setLeaderboardType(WorldDominationLeadersActivity activity, String type) {
        activity.leaderboardType = type;
        return type;
    }

    public static void showLeaderboard(WorldDominationLeadersActivity activity) {
        activity.leaderboardList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.world_domination_leaders);

        this.leaderboardList = (ListView) findViewById(R.id.wd_leaderboard_listview);
        this.progressBar = (ProgressBar) findViewById(R.id.wd_leaderboard_progressbar);

        this.adapter = new LeaderboardAdapter(this);
        this.leaderboardList.setAdapter(this.adapter);

        // Type buttons: Fetch the widgets
        this.guildLeadersButton = (TextView) findViewById(R.id.guild_leaders_button);
        this.individualLeadersButton = (TextView) findViewById(R.id.individual_leaders_button);
        this.divisionLeadersButton = (TextView) findViewById(R.id.division_leaders_button);

        // tierValue decides whether the division filter exists at all.
        LeaderboardCache l = LeaderboardCache.INSTANCE;

        // Type buttons: Set names and click listeners
        this.individualLeadersButton.setEnabled(false);
        this.guildLeadersButton.setEnabled(false);

        // With no division, the layout's third button is relabelled and reused as the individual
        // filter, and the original individual button is hidden. divisionLeadersButton becomes
        // null, which is why updateViews checks it before use.
        if (l.tierValue == 0) {
            // player does not qualify for any division (0=none, {1,2,3,4}={skull,gold,silver,bronze} respectively)
            this.individualLeadersButton.setVisibility(View.GONE);

            this.divisionLeadersButton.setText(this.getResources().getString(R.string.wd_leaderboard_individual));
            this.individualLeadersButton = this.divisionLeadersButton;
            this.divisionLeadersButton = null;
        }
        else {
            this.divisionLeadersButton.setEnabled(false);

            this.divisionLeadersButton.setOnClickListener(new FilterClickListener("wd_guild_tier"));
        }

        // The buttons disabled above stay that way until updateViews enables every button except
        // the one for the current type.
        this.guildLeadersButton.setOnClickListener(new FilterClickListener("wd_guild"));
        this.individualLeadersButton.setOnClickListener(new FilterClickListener("wd_individual"));

        // Hook up the refresh button
        this.findViewById(R.id.wd_leaderboard_refresh_button).setOnClickListener(this.refreshListener);

        // Load leaderboard data
        this.loadLeaderboard();
    }

    /**
     * Built at construction, so it already exists when onCreate attaches it to the refresh button.
     */
    public final View.OnClickListener          refreshListener = new DominationLeadersClickListener(this);

    /**
     * Only switches the filter and redraws from the cache; no request is made here unless
     * updateViews finds nothing cached for the new type.
     */
    private class FilterClickListener implements View.OnClickListener {
        public String type;

        public FilterClickListener(String type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            leaderboardType = this.type;
            updateViews();
        }
    }

    /**
     * Puts the screen into its loading state: the list is hidden and the progress bar shown until
     * updateViews makes the list visible again.
     */
    public final void loadLeaderboard() {
        // Hide the list while it is being loaded
        this.leaderboardList.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);

        // get leaderboard
        LeaderboardCache.INSTANCE.requestEntries(new WeakReference(this), this.leaderboardType, new WorldDominationLeadersCallback(this));
    }

    /**
     * Load the data into the view.
     */
    public final void updateViews() {

        LeaderboardCache l = LeaderboardCache.INSTANCE;
        List<LeaderboardEntryInterface> entries = null;

        // A null result means the cache has nothing for this type yet, while an empty list means
        // it loaded with no leaders; the two cases are handled differently at the end of this
        // method.
        entries = l.getEntries(leaderboardType);

        WorldDominationStatus ranking = l.getPlayerRanking(this.leaderboardType);

        // Exactly the button matching the current type is disabled, which marks it as the selected
        // filter.
        this.guildLeadersButton.setEnabled(!this.leaderboardType.equals("wd_guild"));
        this.individualLeadersButton.setEnabled(!this.leaderboardType.equals("wd_individual"));
        if (this.divisionLeadersButton != null) {
            this.divisionLeadersButton.setEnabled(!this.leaderboardType.equals("wd_guild_tier"));
        }

        boolean showDivisionLayout = this.leaderboardType.equals("wd_guild_tier");

        // Add what we know so far
        this.adapter.clear();

        if (entries != null) {
            for (LeaderboardEntryInterface entry : entries) {
                this.adapter.add(entry);
            }
            this.adapter.notifyDataSetChanged();
        }

        // Show extra information about the user's progress and division status
        View myStatusViewStub = this.findViewById(R.id.wd_leaderboard_faction_layout);
        // The faction layout and the division layout are mutually exclusive. In division mode the
        // points-needed widgets are looked up inside the division's own needed layout instead, so
        // the same lookups below serve both modes.
        myStatusViewStub.setVisibility(showDivisionLayout ? View.GONE : View.VISIBLE);

        // In division mode the status widgets are read from the division layout instead
        this.findViewById(R.id.wd_leaderboard_division_layout).setVisibility(showDivisionLayout ? View.VISIBLE : View.GONE);
        myStatusViewStub = showDivisionLayout ? this.findViewById(R.id.wd_leaderboard_division_needed_layout) : myStatusViewStub;

        View pointsNeededView = myStatusViewStub.findViewById(R.id.wd_leaderboard_points_needed_layout);
        TextView pointsNeededTextView = (TextView)myStatusViewStub.findViewById(R.id.wd_leaderboard_faction_points_needed);
        TextView toplacePointsTextView = (TextView)myStatusViewStub.findViewById(R.id.wd_leaderboard_faction_top_place);
        View firstPlaceView = myStatusViewStub.findViewById(R.id.wd_leaderboard_first_place);

        if (showDivisionLayout) {
            l = LeaderboardCache.INSTANCE;
            TextView myStatusTextView = (TextView)this.findViewById(R.id.wd_leaderboard_your_division_name);
            myStatusTextView.setText(this.getResources().getString(R.string.wd_leaderboard_your_division, l.tierLeaderboard.mName));

            ImageView myStatusImageView = (ImageView)this.findViewById(R.id.wd_leaderboard_division_image);
            // Badge follows the tier mapping noted in onCreate; any other value hides the badge
            // image instead of leaving a stale one.
            switch (l.tierValue) {
                case 4:
                    myStatusImageView.setImageResource(R.drawable.divisionbadge_bronze);
                    myStatusTextView.setTextColor(this.getResources().getColor(R.color.leaderboard_top_gold));
                    break;
                case 3:
                    myStatusImageView.setImageResource(R.drawable.divisionbadge_silver);
                    myStatusTextView.setTextColor(this.getResources().getColor(R.color.leaderboard_top_silver));
                    break;
                case 2:
                    myStatusImageView.setImageResource(R.drawable.divisionbadge_gold);
                    myStatusTextView.setTextColor(this.getResources().getColor(R.color.leaderboard_top_gold));
                    break;
                case 1:
                    myStatusImageView.setImageResource(R.drawable.divisionbadge_skull);
                    myStatusTextView.setTextColor(this.getResources().getColor(R.color.leaderboard_top_silver));
                    break;
                default:
                    myStatusImageView.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // The first-place check comes first, so a rank of 1 shows the first-place view even when
        // pointsNeeded is also positive.
        if (ranking != null && ranking.rank == 1) {
            pointsNeededView.setVisibility(View.GONE);
            firstPlaceView.setVisibility(View.VISIBLE);
            myStatusViewStub.setVisibility(View.VISIBLE);
        }
        else if (ranking != null && ranking.pointsNeeded > 0 && ranking.topPlace > 0) {
            pointsNeededView.setVisibility(View.VISIBLE);
            firstPlaceView.setVisibility(View.GONE);

            pointsNeededTextView.setText(String.format(this.getResources().getString(R.string.wd_points_needed), ranking.pointsNeeded));
            toplacePointsTextView.setText(String.format(this.getResources().getString(R.string.wd_top_place), ranking.topPlace));
            myStatusViewStub.setVisibility(View.VISIBLE);
        }
        else {
            myStatusViewStub.setVisibility(View.GONE);
        }

        View noLeadersTextView = this.findViewById(R.id.wd_leaderboard_no_leader_text);

        // Nothing cached yet: a load is started and the method returns early. The list stays
        // hidden and the progress bar stays up, so the empty-state text is not touched in this
        // case.
        if (entries == null) {
            loadLeaderboard();
            this.progressBar.setVisibility(View.VISIBLE);
            return;
        }
        else if (entries.size() == 0) {
            noLeadersTextView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.INVISIBLE);
        }
        else {
            noLeadersTextView.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.INVISIBLE);
        }

        this.leaderboardList.setVisibility(View.VISIBLE);
    }

    /**
     * Each row inflates world_domination_leaders_entry_item. The base adapter writes the item's
     * toString into the name view, and getView then overwrites it with getName.
     */
    private class LeaderboardAdapter extends ArrayAdapter<LeaderboardEntryInterface> {
        public LeaderboardAdapter(Context context) {
            super(context, R.layout.world_domination_leaders_entry_item, R.id.wd_leaderboard_faction_name);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base class either inflates a new row or reuses convertView, so the holder below
            // may already be attached.
            View view = super.getView(position, convertView, parent);

            LeaderboardEntryInterface curEntry = this.getItem(position);

            // The holder is stored in the row's tag, so the four child lookups happen once per row
            // view rather than on every scroll.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                view.setTag(holder);

                holder.background = (ImageView)view.findViewById(R.id.wd_leaderboard_entry_background);
                holder.rankText = (TextView)view.findViewById(R.id.wd_leaderboard_faction_rank);
                holder.nameText = (TextView)view.findViewById(R.id.wd_leaderboard_faction_name);
                holder.pointsText = (TextView)view.findViewById(R.id.wd_leaderboard_faction_points);
            }

            int rank = curEntry.getRank();
            holder.rankText.setText(String.valueOf(rank));
            holder.nameText.setText(curEntry.getName());
            holder.pointsText.setText(NumberFormatter.formatNumber(curEntry.getPoints()));

            GameDataManager g = GameDataManager.INSTANCE;
            String guildId = g.getGuildDetails().mSummary.mId;
            // An entry is highlighted when its id matches either the player's id or the player's
            // guild id, which covers both the individual and the guild boards with one test.
            boolean isYourGuildOrYou = g.playerState.player.mPlayerID.equals(curEntry.getId()) || guildId.equals(curEntry.getId());
            if (isYourGuildOrYou) {
                holder.background.setImageResource(R.drawable.lb_panel_cell_youlb);
                holder.rankText.setTextColor(WorldDominationLeadersActivity.this.getResources().getColor(R.color.bright_orange));
                holder.nameText.setTextColor(WorldDominationLeadersActivity.this.getResources().getColor(R.color.peach));
                holder.pointsText.setTextColor(WorldDominationLeadersActivity.this.getResources().getColor(R.color.peach));
            }
            else {
                // Every colour and background is set in both branches because a recycled row may
                // still carry the highlight from a previous entry.
                holder.background.setImageResource(R.drawable.leaderboard_cell_std);
                holder.rankText.setTextColor(WorldDominationLeadersActivity.this.getResources().getColor(R.color.bright_orange));
                holder.nameText.setTextColor(WorldDominationLeadersActivity.this.getResources().getColor(R.color.white));
                holder.pointsText.setTextColor(WorldDominationLeadersActivity.this.getResources().getColor(R.color.white));
            }

            return view;
        }

        /**
         * Caches the child views of one row; it is created only when a row has no tag yet.
         */
        private class ViewHolder {
            public ImageView background;
            public TextView rankText;
            public TextView nameText;
            public TextView pointsText;
        }
    }
}
