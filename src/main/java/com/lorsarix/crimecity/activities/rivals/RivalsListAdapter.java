/*
 * Builds one row per rival for BrowseRivalsActivity's list, with portrait, flag, mafia size,
 * level, name, and rob and attack buttons. Each button's tag holds the row position, and the
 * activity handles clicks on the mafia icon and both buttons through its onClick. Rows in the
 * tutorial variant are locked so that only the first row's attack button stays enabled. Until
 * setList is called, the count is zero.
 */
package com.lorsarix.crimecity.activities.rivals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.crimecity.datamodel.CCPortraitImage;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.game.model.RGRival;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.ViewUtil;

import java.util.List;

import jp.talveren.modernwar.R;

public class RivalsListAdapter extends BaseAdapter {
    private BrowseRivalsActivity mActivity;
    private List<RGRival> mList;
    /**
     * Set only by the two-argument constructor, which setFakeRivals uses.
     */
    private boolean mDisableForTutorial = false;

    /**
     * Holds one row's views; it is attached as the row view's tag.
     */
    private class ViewHolder {
        AsyncImageView mPlayerIcon;
        ImageView mFlag;
        TextView mCount;
        TextView mLevel;
        TextView mName;
        ImageView mMafia;
        Button mRobButton;
        Button mAttackButton;
        CCPortraitImage mPortrait;
    }

    public RivalsListAdapter(final BrowseRivalsActivity activity) {
        super();
        mActivity = activity;
        mList = null;
    }

    public RivalsListAdapter(final BrowseRivalsActivity activity, final boolean disableForTutorial) {
        super();
        mActivity = activity;
        mList = null;
        mDisableForTutorial = disableForTutorial;
    }

    public void setList(final List<RGRival> list) {
        mList = list;
    }

    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Assumes a list has been set and the position is in range; the list view only asks for
     * positions below getCount.
     */
    public Object getItem(final int position) {
        return mList.get(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // A new row is inflated on every call; convertView is not reused.
        final ViewHolder holder = new ViewHolder();
        final LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.rivals_table_view_cell, parent, false);
        holder.mPlayerIcon = (AsyncImageView)view.findViewById(R.id.rivals_table_icon_asyncimageview);
        holder.mFlag = (ImageView)view.findViewById(R.id.rival_flag_iv);
        holder.mCount = (TextView)view.findViewById(R.id.rivals_table_mafia_textview);
        holder.mLevel = (TextView)view.findViewById(R.id.rivals_table_level_textview);
        holder.mName = (TextView)view.findViewById(R.id.rivals_table_name_textview);
        holder.mMafia = (ImageView)view.findViewById(R.id.rivals_table_mafia_imageview);
        holder.mRobButton = (Button)view.findViewById(R.id.rivals_table_rob_button);
        holder.mAttackButton = (Button)view.findViewById(R.id.rivals_table_attack_button);
        holder.mMafia.setOnClickListener(mActivity);
        holder.mRobButton.setOnClickListener(mActivity);
        // The activity reads this position back to find the rival for the clicked button.
        holder.mRobButton.setTag(position);
        holder.mRobButton.setOnClickListener(mActivity);
        holder.mAttackButton.setOnClickListener(mActivity);
        holder.mAttackButton.setTag(position);
        holder.mAttackButton.setOnClickListener(mActivity);
        holder.mPortrait = new CCPortraitImage();
        holder.mCount.setTypeface(FontManager.getVonnesFont());
        holder.mLevel.setTypeface(FontManager.getVonnesFont());
        holder.mName.setTypeface(FontManager.getVonnesFont());
        holder.mRobButton.setTypeface(FontManager.getAardvarkFont());
        holder.mAttackButton.setTypeface(FontManager.getAardvarkFont());
        view.setTag(holder);

        // Tutorial rows: the first row stays enabled with only attack usable, and every other row
        // is disabled. Rob, icon and mafia are turned off on every row.
        if (mDisableForTutorial) {
            if (position == 0) {
                ViewUtil.enableView(view, true);
                ViewUtil.enableView(holder.mRobButton, false);
                holder.mAttackButton.setEnabled(true);
            } else {
                ViewUtil.enableView(view, false);
                holder.mAttackButton.setEnabled(false);
            }

            holder.mPlayerIcon.setEnabled(false);
            holder.mMafia.setEnabled(false);
            holder.mRobButton.setEnabled(false);
        }

        // The fields are read from the same list that getCount measures, so the position matches
        // the rival shown.
        final RGRival rival = mList.get(position);
        holder.mLevel.setText(String.valueOf(rival.mLevel));
        holder.mCount.setText(String.valueOf(rival.mMafiaSize));
        holder.mName.setText(rival.mName);

        // character class decides the flag shown
        switch (rival.mCharacterClassId) {
            case 2:
                holder.mFlag.setImageResource(R.drawable.flag_large_china);
            break;
            case 3:
                holder.mFlag.setImageResource(R.drawable.flag_large_russian);
            break;
            case 4:
                holder.mFlag.setImageResource(R.drawable.flag_large_germany);
            break;
            case 5:
                holder.mFlag.setImageResource(R.drawable.flag_large_iran);
            break;
            case 6:
                holder.mFlag.setImageResource(R.drawable.flag_large_uk);
            break;
            default:
                holder.mFlag.setImageResource(R.drawable.flag_large_unitedstates);
            break;
        }

        // The portrait is loaded from the rival's outfit key and image URL into the row's icon
        // view.
        holder.mPortrait.loadPortraitFromOutfit(rival.mOutfitBaseCacheKey, rival.mImageURL, holder.mPlayerIcon);

        return view;
    }
}
