/*
 * Feeds leaderboard rows to an Android list view, one row per LeaderboardEntry, showing rank,
 * username, currency icon and token count. Rows are recycled: each inflated row keeps a ViewHolder
 * in its tag, so a reused row skips the findViewById lookups. The adapter never holds a null list,
 * because both the constructor and setList replace null with an empty list.
 */
package com.lorsarix.crimecity.datamodel.LockBoxEvent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;

import java.util.ArrayList;

import jp.talveren.modernwar.R;

public class LeaderboardAdapter extends BaseAdapter {

    public ArrayList<LeaderboardEntry> mLeaders;

    private LayoutInflater mInflater;

    private Context mContext;

    public LeaderboardAdapter(Context context, ArrayList<LeaderboardEntry> leaders) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Storing an empty list instead of null lets getCount and getItem call size() without
        // checking.
        mLeaders = leaders == null ? new ArrayList<LeaderboardEntry>() : leaders;
    }

    /**
     * Keeps a reference to the given list without copying it. It does not call
     * notifyDataSetChanged, so the caller must do that for the view to refresh.
     */
    public void setList(final ArrayList<LeaderboardEntry> leaders) {
        if (leaders == null) {
            mLeaders = new ArrayList<LeaderboardEntry>();
        } else {
            mLeaders = leaders;
        }
    }

    @Override
    public int getCount() {
        return mLeaders.size();
    }

    @Override
    public LeaderboardEntry getItem(int position) {
        // Positions at or past the end return null instead of throwing; for example, with 3
        // entries, position 3 yields null.
        if (mLeaders.size() <= position) {
            return null;
        }
        return mLeaders.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (mLeaders.size() <= position) {
            return -1;
        }
        // The row id is the entry's rank, and positions past the end yield -1.
        return mLeaders.get(position).mRank;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            view = mInflater.inflate(R.layout.leaderboard_entry_item, parent, false);
            holder = new ViewHolder();
            holder.mRankView = (TextView)view.findViewById(R.id.rank_textview);
            holder.mUsernameView = (TextView)view.findViewById(R.id.username_textview);
            holder.mCurrencyImage = (AsyncImageView)view.findViewById(R.id.currency_imageview);
            holder.mTokenCountView = (TextView)view.findViewById(R.id.token_count_textview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // Unlike getItem, this indexes the list directly; the list view only asks for positions
        // below getCount.
        final LeaderboardEntry leaderboardEntry = mLeaders.get(position);

        holder.mRankView.setText(Integer.toString(leaderboardEntry.mRank));
        holder.mUsernameView.setText(leaderboardEntry.mUsername);
        // Every row shows the same icon, taken from the active lockbox event, so
        // mActiveLockboxEvent must be non-null while the list is visible.
        holder.mCurrencyImage.setUrl(CCGameInformation.getInstance().mActiveLockboxEvent.getLockboxCurrencyImageURL());
        holder.mTokenCountView.setText(Integer.toString(leaderboardEntry.mLockboxTokens));

        return view;
    }

    // inner class representing a layout cache of views for this adapter
    private class ViewHolder {
        TextView mRankView;
        TextView mUsernameView;
        TextView mTokenCountView;
        AsyncImageView mCurrencyImage;
    }
}
