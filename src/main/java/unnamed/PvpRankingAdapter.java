/*
 * Builds the PvP season rows: each row shows the season's icon, name and range, a progress bar
 * when the player's battle points fall inside the season, a list of rank names with the player's
 * rank highlighted, and reward amounts plus an optional reward item. Row views come from
 * ArrayAdapter's own recycling, with a ViewHolder kept in the view tag so that child lookups and
 * typeface setup run once per view. The expand toggle shows or hides the details panel, and
 * getView sets the toggle from the player's position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.PvpRank;

/**
 * Item adapter which manages the retrieval and modification of views in the Rivals Hall
 * table listing.
 */
public class PvpRankingAdapter extends ArrayAdapter<PvpSeason> {


    /**
     * Inflater instance.
     */
    public final LayoutInflater inflater;

    /**
     * Player state used to read the current battle points.
     */
    public final AllianceArmyModel serverClock;

    /**
     * Index of the last item in the table.
     */
    public int lastPosition = 0;


    /**
     * Create this instance.
     *
     * @param context the creating context.
     * @param seasons the seasons to display
     */
    public PvpRankingAdapter(Context context, List<PvpSeason> seasons) {
        // Because the tier name TextView id is passed here, super.getView writes the season's
        // toString into it, and getView then overwrites it with season.name.
        super(context, R.layout.rivals_table_pvp_ranking_list_item,
                R.id.rivals_table_pvp_tier_name, seasons);
        // Computed once at construction, so an empty list gives -1 and later changes to the list
        // do not update it.
        this.lastPosition = seasons.size() - 1;
        this.inflater = LayoutInflater.from(context);
        this.serverClock = GameDataManager.INSTANCE.playerState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PvpSeason season = getItem(position);

        // flag if this is the last row (and not the first)
        boolean viewing = (position != 0) && (this.lastPosition == position);

        // The base class inflates or reuses the row layout given to the constructor, so the
        // lookups below find views in that layout.
        View view = super.getView(position, convertView, parent);

        // initialize the template
        ViewHolder holder = (ViewHolder) view.getTag();

        // A null tag means a newly inflated row; a recycled row keeps its holder and toggle
        // listener, so every value that differs per season must be set again below.
        if (holder == null) {
            holder = new ViewHolder();
            view.setTag(holder);

            // build the template
            holder.rankIcon = (RPGPlusAsyncImageView) view.findViewById(R.id.rivals_table_pvp_rank_asyncimageview);
            holder.tierName = (TextView) view.findViewById(R.id.rivals_table_pvp_tier_name);
            holder.rangeText = (TextView) view.findViewById(R.id.rivals_table_pvp_range);
            holder.progressContainer = view.findViewById(R.id.rivals_table_pvp_progress);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.rivals_table_pvp_progress_bar);
            holder.progressText = (TextView) view.findViewById(R.id.rivals_table_pvp_progress_text);
            holder.namesLayout = (LinearLayout) view.findViewById(R.id.rivals_table_pvp_names);
            holder.rewardCash = (TextView) view.findViewById(R.id.rivals_table_pvp_reward_cash);
            holder.rewardValor = (TextView) view.findViewById(R.id.rivals_table_pvp_reward_valor);
            holder.rewardGold = (TextView) view.findViewById(R.id.rivals_table_pvp_reward_gold);
            holder.rewardGoldIcon = (ImageView) view.findViewById(R.id.rivals_table_pvp_reward_gold_icon);
            holder.rewardItemContainer = view.findViewById(R.id.rivals_table_pvp_reward_item_container);
            holder.rewardItemIcon = (RPGPlusAsyncImageView) view.findViewById(R.id.rivals_table_pvp_reward_item_icon);
            holder.rewardItemAttack = (TextView) view.findViewById(R.id.rivals_table_pvp_reward_item_attack);
            holder.rewardItemDefense = (TextView) view.findViewById(R.id.rivals_table_pvp_reward_item_defense);

            holder.tierName.setTypeface(FontLibrary.vonnesFont);
            holder.rangeText.setTypeface(FontLibrary.vonnesFont);
            holder.progressText.setTypeface(FontLibrary.vonnesFont);
            ((TextView) view.findViewById(R.id.rivals_table_pvp_progress_text)).setTypeface(FontLibrary.vonnesFont);
            ((TextView) view.findViewById(R.id.rivals_table_pvp_reward_title)).setTypeface(FontLibrary.vonnesFont);
            ((TextView) view.findViewById(R.id.rivals_table_pvp_progress_label)).setTypeface(FontLibrary.vonnesFont);
            ((TextView) view.findViewById(R.id.rivals_table_pvp_range_title)).setTypeface(FontLibrary.vonnesFont);
            holder.rewardCash.setTypeface(FontLibrary.vonnesFont);
            holder.rewardValor.setTypeface(FontLibrary.vonnesFont);
            holder.rewardGold.setTypeface(FontLibrary.vonnesFont);

            // build top-ranking details
            View details = view.findViewById(R.id.rivals_table_pvp_details);
            holder.expandButton = (ToggleButton) view.findViewById(R.id.rivals_table_pvp_expand_button);
            // setChecked fires this listener only when the checked state changes, so the checks
            // below show or hide this row's details panel.
            holder.expandButton.setOnCheckedChangeListener(new DetailsToggleListener(details));
        }

        // load the rank image
        holder.rankIcon.loadImage(null);
        holder.rankIcon.loadImage(String.format("images/pvp_ranks/%s@2x.png", season.description));

        // build range
        holder.tierName.setText(season.name);
        holder.rangeText.setText(NumberFormatter.formatShort(season.startTime) + " - " + NumberFormatter.formatShort(season.endTime));
        // check if active
        long currentTime = this.serverClock.getAvailableBattlePoints();
        // currentTime holds the player's available battle points, which are compared against the
        // season's start and end values.
        if (season.isActiveAt(currentTime)) {
            // set the progress
            long range = season.endTime - season.startTime;
            long progress = currentTime - season.startTime;
            // Rounded share of the range already covered: start 1000, end 3000 and 1500 points
            // give 500 over 2000, so 25.
            int percent = Math.round(progress / ((float) range) * 100);

            holder.progressContainer.setVisibility(View.VISIBLE);
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(percent);
            holder.progressText.setText(String.format("%1$s / %2$s",
                    NumberFormatter.formatNumber(currentTime),
                    NumberFormatter.formatNumber(season.endTime)));

            // flag as expanded
            holder.expandButton.setChecked(true);

        } else {
            // An inactive season hides the progress block and collapses the details, though the
            // last-rank check below can expand them again.
            holder.progressContainer.setVisibility(View.GONE);
            // flag as contracted
            holder.expandButton.setChecked(false);
        }

        // populate details
        holder.namesLayout.removeAllViews();
        int numOfRanks = season.ranks.size();
        // index starts at -1 because it is raised at the top of each pass, so the first rank is
        // index 0; rank is the 1-based number shown.
        int index = -1;
        int rank = 1;
        for (PvpRank seasonRank : season.ranks) {
            index++;
            // Each rank row is inflated without attaching and added at the end, after
            // removeAllViews cleared the rows of the previous season.
            View item = this.inflater.inflate(R.layout.rivals_table_pvp_ranking_name, holder.namesLayout, false);
            TextView rank_your = (TextView) item.findViewById(R.id.rivals_table_pvp_name_yours);
            TextView rank_number = (TextView) item.findViewById(R.id.rivals_table_pvp_name_number);
            TextView rank_name = (TextView) item.findViewById(R.id.rivals_table_pvp_name_text);

            rank_your.setTypeface(FontLibrary.vonnesFont);
            rank_name.setTypeface(FontLibrary.vonnesFont);
            rank_number.setTypeface(FontLibrary.vonnesFont);

            // stateful flags
            boolean isCurrentRank = false;
            // A rank is the player's when points are at least mBattlePointsTotal and below
            // mBattlePointsTotal plus mBattlePointsIncrement; a total of 2000 with an increment of
            // 500 matches 2000 through 2499 but not 2500.
            if (currentTime >= seasonRank.mBattlePointsTotal) {
                if (currentTime < seasonRank.mBattlePointsTotal + seasonRank.mBattlePointsIncrement) {
                    isCurrentRank = true;
                }
            }

            // check for expanded flag
            if (viewing && !isCurrentRank && (numOfRanks - 1) == index && currentTime >= seasonRank.mBattlePointsTotal + seasonRank.mBattlePointsIncrement) {
                // On the last row that is not also the first, points at or beyond the top of the
                // final rank's band still mark that rank as the player's and expand the details.
                holder.expandButton.setChecked(true);
                isCurrentRank = true;
            }

            int nameResource;

            // check if it's the user's rank
            if (isCurrentRank) {
                // Highlighted rows get yellow text and the mine format string; other rows keep the
                // layout's default text color.
                rank_number.setTextColor(getContext().getResources().getColor(R.color.yellow));
                rank_name.setTextColor(getContext().getResources().getColor(R.color.yellow));

                rank_your.setVisibility(View.VISIBLE);
                nameResource = R.string.rivals_pvp_ranking_rank_name_mine;
            } else {
                rank_your.setVisibility(View.INVISIBLE);
                nameResource = R.string.rivals_pvp_ranking_rank_name;
            }
            // set the highlight appropriately
            item.findViewById(R.id.rivals_table_pvp_name_selector).setVisibility(isCurrentRank ? View.VISIBLE : View.INVISIBLE);

            // rank++ shows the current number and then advances it, so rows read 1, 2, 3 in list
            // order.
            rank_number.setText("" + rank++);
            rank_name.setText(String.format(getContext().getString(nameResource), seasonRank.mRankName));

            holder.namesLayout.addView(item);
        }

        // set the reward amounts
        holder.rewardCash.setText(NumberFormatter.formatNumber(season.startLevel));
        holder.rewardValor.setText(NumberFormatter.formatNumber(season.endLevel));

        // find the right Item to display reward for.
        Item item = season.item;
        // An item counts only when present with a positive id; otherwise its container is hidden
        // so a recycled row does not show an earlier item.
        if (item != null && item.mId > 0) {
            // display the item layout
            holder.rewardItemContainer.setVisibility(View.VISIBLE);
            // A new listener is set on every bind so a tap opens the dialog for this season's
            // item.
            holder.rewardItemContainer.setOnClickListener(new RankInfoClickListener(item));

            // set the item stats
            NumberFormatter.setStatText(holder.rewardItemAttack, item.mAttack);
            NumberFormatter.setStatText(holder.rewardItemDefense, item.mDefense);

            final String imagePath = ImagePaths.rowImagePath(item);
            if (imagePath != null) {
                holder.rewardItemIcon.loadImage(imagePath);
            }
        } else {
            // no item to display
            holder.rewardItemContainer.setVisibility(View.GONE);
        }

        // possible extra gold reward
        if (season.bonus > 0) {
            // The gold text and its icon are shown or hidden together, depending on whether the
            // bonus is positive.
            holder.rewardGold.setVisibility(View.VISIBLE);
            holder.rewardGoldIcon.setVisibility(View.VISIBLE);
            holder.rewardGold.setText(NumberFormatter.formatNumber(season.bonus));
        } else {
            holder.rewardGold.setVisibility(View.GONE);
            holder.rewardGoldIcon.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holder for view elements in our list item.
     */
    private class ViewHolder {
        // overview values
        public RPGPlusAsyncImageView rankIcon;
        public TextView tierName;
        public TextView rangeText;
        public View progressContainer;
        public ProgressBar progressBar;
        public TextView progressText;
        public LinearLayout namesLayout;
        public TextView rewardCash;
        public TextView rewardValor;
        public TextView rewardGold;
        public ImageView rewardGoldIcon;
        public View rewardItemContainer;
        public RPGPlusAsyncImageView rewardItemIcon;
        public TextView rewardItemAttack;
        public TextView rewardItemDefense;
        // misc
        public ToggleButton expandButton;
    }

    /**
     * Manage taps and invoke the info dialog for this item/rank
     */
    private class RankInfoClickListener implements View.OnClickListener {

        public final Item item;

        public RankInfoClickListener(Item item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            RivalsUnlockItemDialog dialog = new RivalsUnlockItemDialog(getContext(), this.item);
            dialog.show();
        }
    }

    /**
     * Tie-in for the expand button.
     */
    private class DetailsToggleListener implements CompoundButton.OnCheckedChangeListener {

        public final View details;

        public DetailsToggleListener(View details) {
            this.details = details;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecked uses GONE, so the details panel also takes no space in the layout.
            this.details.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }
}
