/*
 * Adapter that fills leaderboard rows from a list of lockbox entries and reuses row views through
 * a ViewHolder tag. Each row shows rank, username, token count and an event currency image named
 * by GameDataManager. Its background is chosen by comparing the entry's rank with the max ranks of
 * the first two leaderboard rewards.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.LockboxLeaderboardEntry;

/** Adapter used to display lockbox leaderboard data in a list view. */
public class LockboxLeaderboardAdapter extends BaseAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Never null after construction or setEntries, because a null list is swapped for an empty
     * one; on empty input getCount returns 0 instead of throwing.
     */
    public ArrayList<LockboxLeaderboardEntry> entries;

    /** Constructor to initialize array and inflater. */
    public LockboxLeaderboardAdapter(Context context, ArrayList<LockboxLeaderboardEntry> entries) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.entries = entries == null ? new ArrayList<LockboxLeaderboardEntry>() : entries;
    }

    /** Sets the entries for this adapter. */
    public void setEntries(ArrayList<LockboxLeaderboardEntry> entries) {
        if (entries == null) {
            this.entries = new ArrayList<LockboxLeaderboardEntry>();
        } else {
            this.entries = entries;
        }
    }

    @Override
    public int getCount() {
        return this.entries.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null rather than throwing.
        if (entries.size() <= position) {
            return null;
        }

        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (entries.size() <= position) {
            return -1;
        }

        // The rank serves as the row id, and out-of-range positions give -1.
        return entries.get(position).mRank;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its child views are cached in a ViewHolder stored as the
        // tag. A recycled row reuses that holder and skips the findViewById lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.leaderboard_entry_item, parent, false);
            holder = new ViewHolder();

            holder.rankText = (TextView) convertView.findViewById(R.id.rank_textview);
            holder.usernameText = (TextView) convertView.findViewById(R.id.username_textview);
            holder.currencyImage = (RPGPlusAsyncImageView) convertView.findViewById(R.id.currency_imageview);
            holder.tokenCountText = (TextView) convertView.findViewById(R.id.token_count_textview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LockboxLeaderboardEntry entry = this.entries.get(position);

        // Get the token name for the active tournament.
        GameDataManager state = GameDataManager.INSTANCE;
        // The currency image is loaded by the event currency name, so every row shows the same
        // image.
        String tokenName = state.eventCurrencyName;

        // Update the data being displayed in the UI for the next row.
        holder.rankText.setText(Integer.toString(entry.mRank));
        holder.usernameText.setText(entry.mUsername);
        holder.currencyImage.loadImage(tokenName);
        holder.tokenCountText.setText(Integer.toString(entry.mLockboxTokens));
        // Query for what range should be highlighted.
        List<LeaderboardReward> rewards = state.leaderboardRewards;
        LeaderboardReward standardReward;
        LeaderboardReward specialReward;
        // Needs at least two rewards. Of the first two, the one with the smaller max rank becomes
        // standard and the other special; for example, max ranks 1000 and 100 give standard 100
        // and special 1000.
        if (rewards.get(0).mMaxRank > rewards.get(1).mMaxRank) {
            standardReward = rewards.get(1);
            specialReward = rewards.get(0);
        } else {
            standardReward = rewards.get(0);
            specialReward = rewards.get(1);
        }

        // Only an exact match with a max rank changes the background: with standard 100 and
        // special 1000, rank 100 gets the top_100 row, rank 1000 the top_1000 row, and rank 50 or
        // 101 the standard row. The final else matters because recycled rows keep their previous
        // background.
        if (entry.mRank == standardReward.mMaxRank) {
            // If this player sits on a tier border of the leaderboard.
            // Get the corresponding color.
            int id = R.drawable.leaderboard_row_top_100;
            convertView.findViewById(R.id.leaderboard_element).setBackgroundResource(id);
        } else if (entry.mRank == specialReward.mMaxRank){
            int id = R.drawable.leaderboard_row_top_1000;
            convertView.findViewById(R.id.leaderboard_element).setBackgroundResource(id);
        } else {
            convertView.findViewById(R.id.leaderboard_element).setBackgroundResource(R.drawable.leaderboard_row_std);
        }

        return convertView;
    }

    /** Wrapper object to help make the view displaying the data more performant. */
    private class ViewHolder {
        public TextView rankText;
        public TextView usernameText;
        public TextView tokenCountText;
        public RPGPlusAsyncImageView currencyImage;
    }
}
