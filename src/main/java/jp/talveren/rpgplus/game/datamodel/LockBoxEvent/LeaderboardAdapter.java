/*
 * Feeds a list of leaderboard entries to an Android list view, one row per entry. getView inflates
 * a row layout only when no recycled row is passed in, caches the row's child views in a holder
 * stored as the view's tag, and then fills them from the entry at that position. The currency
 * image URL and the two medal reward limits come from the shared game information singleton, not
 * from the entry. A null list, given to the constructor or to setList, becomes an empty list, so
 * mLeaders is never null.
 */
package jp.talveren.rpgplus.game.datamodel.LockBoxEvent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.LeaderboardEntry;
import jp.talveren.rpgplus.data.LeaderboardReward;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import unnamed.LeaderboardItemHolder;

/**
 * Model for the leaderboard list view
 */
public class LeaderboardAdapter extends BaseAdapter {
    private final Context appContext;
    private final LayoutInflater inflater;
    public ArrayList<LeaderboardEntry> mLeaders;

    /**
     *
     * @param activityContext (not null)
     * @param leaders A list of leaders to display may be null
     */
    public LeaderboardAdapter(Context activityContext, ArrayList<LeaderboardEntry> leaders) {
        this.appContext = activityContext;
        this.inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With an empty list in place of null, getCount and getItem can read mLeaders without null
        // checks.
        this.mLeaders = (leaders != null) ? leaders : new ArrayList<LeaderboardEntry>();
    }

    public int getCount() {
        return mLeaders.size();
    }

    public LeaderboardEntry getItem(int position) {
        // Positions at or past the end give null instead of an IndexOutOfBoundsException.
        if (mLeaders.size() <= position) {
            return null;
        }
        return mLeaders.get(position);
    }

    public long getItemId(int position) {
        if (mLeaders.size() <= position) {
            return -1;
        }
        // The entry's rank serves as the row id, and a position past the end gives -1.
        return mLeaders.get(position).mRank;
    }

    public View getView(int position, View recycledView, ViewGroup parent) {
        View view;
        LeaderboardItemHolder holder;
        /** check for a recycled view */
        if (recycledView == null) {
            // Passing false for attachToRoot uses the parent only for layout parameters, because
            // the list view adds the returned row itself.
            view = inflater.inflate(R.layout.activity_lockbox_event_leaderboard_item,
                                    parent,
                                    false);

            holder = new LeaderboardItemHolder();

            holder.rankText =
                (TextView) view.findViewById(R.id.activity_lockbox_event_leaderboard__list_item__index_textview);
            holder.usernameText =
                (TextView) view.findViewById(R.id.activity_lockbox_event_leaderboard__list_item__username_textview);
            holder.currencyImage =
                (AsyncImageView) view.findViewById(R.id.activity_lockbox_event_leaderboard__list_item__lockbox_imageview);
            holder.tokenText =
                (TextView) view.findViewById(R.id.activity_lockbox_event_leaderboard__list_item__token_textview);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups on
            // later calls.
            view.setTag(holder);
        } else {
            view = recycledView;
            holder = (LeaderboardItemHolder) view.getTag();
        }

        // Unlike getItem, this reads the list with no range check, so position must be below
        // getCount.
        LeaderboardEntry mModel = mLeaders.get(position);
        String imageURL = CCGameInformation.getInstance().mActiveLockboxEventCurrencyImageURL;

        /** populate the elements */
        holder.rankText.setText(Integer.toString(mModel.mRank));
        holder.usernameText.setText(mModel.mUsername);
        holder.currencyImage.setUrl(imageURL);
        holder.tokenText.setText(Integer.toString(mModel.mLockboxTokens));

        LeaderboardReward gold = null;
        LeaderboardReward silver = null;

        /** figure out which medal should be used */
        List<LeaderboardReward> rewards = CCGameInformation.getInstance().mLeaderboardRewards;
        // Only the first two rewards are read, so the list must hold at least two. The one with
        // the smaller mMaxRank counts as gold and the other as silver, and on equal limits index 0
        // is gold. With limits 10 and 3, for example, gold is 3 and silver is 10, so rank 3 gets
        // gold, rank 4 silver and rank 11 copper.
        if (rewards.get(0).mMaxRank > rewards.get(1).mMaxRank) {
            gold = rewards.get(1);
            silver = rewards.get(0);
        } else {
            gold = rewards.get(0);
            silver = rewards.get(1);
        }

        // A rank up to and including a reward's mMaxRank gets gold or silver; every other rank
        // gets copper.
        if (mModel.mRank <= gold.mMaxRank) {
            /** gold medal */
            view.findViewById(R.id.activity_lockbox_event_leaderboard__list_item__medal_imageview)
                .setBackgroundResource(R.drawable.lockbox_ranking_inner_gold);
        } else if (mModel.mRank <= silver.mMaxRank) {
            /** silver medal */
            view.findViewById(R.id.activity_lockbox_event_leaderboard__list_item__medal_imageview)
                .setBackgroundResource(R.drawable.lockbox_ranking_inner_silver);
        } else {
            /** default medal */
            view.findViewById(R.id.activity_lockbox_event_leaderboard__list_item__medal_imageview)
                .setBackgroundResource(R.drawable.lockbox_ranking_inner_copper);
        }

        return view;
    }

    public void setList(ArrayList<LeaderboardEntry> leaders) {
        // Null follows the same rule as in the constructor and becomes an empty list.
        if (leaders == null) {
            this.mLeaders = new ArrayList<LeaderboardEntry>();
        } else {
            this.mLeaders = leaders;
        }
    }

}
