/*
 * Pages the playable map areas in a ViewPager with four areas per page, laid out as a 2x2 grid
 * over a numbered background image. setList() sorts the areas by unlock level and must be called
 * before the pager asks for pages, because getCount() returns zero while the list is null. For
 * page p, instantiateItem() inflates a fresh layout and fills slots p*4 through p*4+3, hiding any
 * slot past the end of the list. populateMapItem() then sets the lock state, mastery progress and
 * job counts for each area. Each slot stores its Area as the view tag, which
 * MapMenuActivity.onMapAreaClickListener reads when the slot is tapped.
 */
package com.lorsarix.crimecity.activities.mapmenu;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.crimecity.communication.Logger;
import com.lorsarix.crimecity.datamodelnew.Area;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.modernwar.R;

public class MapAreaAdapter extends PagerAdapter {

    /**
     * The number of areas per page, which fixes both the page count and the index arithmetic in
     * instantiateItem().
     */
    private final int NUM_ELEMENTS = 4;

    private List<MapListItem> list;
    private Context mContext;

    public MapAreaAdapter(Context context) {
        mContext = context;
        this.list = null;
    }

    public void setList(List<MapListItem> list) {
        // Sorts the caller's list in place, lowest unlock level first. Collections.sort is stable,
        // so areas with equal levels keep the order they arrived in.
        Collections.sort(list, new Comparator<MapListItem>() {

            @Override
            public int compare(MapListItem lhs, MapListItem rhs) {
                int result = 0;
                if (lhs.area.mUnlockLevel == rhs.area.mUnlockLevel) {
                    result = 0;
                }
                if (lhs.area.mUnlockLevel > rhs.area.mUnlockLevel) {
                    result = 1;
                }
                if (lhs.area.mUnlockLevel < rhs.area.mUnlockLevel) {
                    result = -1;
                }
                return result;
            }
        });
        this.list = list;
    }

    /**
     * Creates a page holding up to four map areas.
     */
    @Override
    public Object instantiateItem(View collection, int position) {
        // A new view and holder are built for every page; nothing is recycled between calls.
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View returnView = inflater.inflate(R.layout.map_item, null);

        AsyncImageView backgroundImage = (AsyncImageView) returnView.findViewById(R.id.page_background_asyncimageview);
        // The page number is one-based in the file name, so page 0 loads Map_1.jpg, page 1 loads
        // Map_2.jpg, and so on.
        backgroundImage.setUrl("images/backgroundmaps/Map_" + (position + 1) + ".jpg");

        holder.topLeftItem.areaLock = (ImageView) returnView.findViewById(R.id.top_left_area_lock_imageview);
        holder.topLeftItem.areaTarget = (ImageView) returnView.findViewById(R.id.top_left_area_target_imageview);
        holder.topLeftItem.areaName = (TextView) returnView.findViewById(R.id.top_left_area_name_textview);
        holder.topLeftItem.areaItem = (RelativeLayout) returnView.findViewById(R.id.top_left_item);
        holder.topLeftItem.areaLevel = (TextView) returnView.findViewById(R.id.top_left_area_level);
        holder.topLeftItem.areaJob = (TextView) returnView.findViewById(R.id.top_left_area_job);
        holder.topLeftItem.areaLocked = (TextView) returnView.findViewById(R.id.top_left_area_locked);
        holder.topLeftItem.areaProgress = (LinearLayout) returnView.findViewById(R.id.top_left_area_progress);
        holder.topLeftItem.areaBar = (ProgressBar) returnView.findViewById(R.id.top_left_area_progressbar);
        // Casting the context requires this adapter to be created by a MapMenuActivity; any other
        // context throws ClassCastException here.
        holder.topLeftItem.areaItem.setOnClickListener(((MapMenuActivity) mContext).onMapAreaClickListener);

        holder.bottomLeftItem.areaLock = (ImageView) returnView.findViewById(R.id.bottom_left_area_lock_imageview);
        holder.bottomLeftItem.areaTarget = (ImageView) returnView
                .findViewById(R.id.bottom_left_area_target_imageview);
        holder.bottomLeftItem.areaName = (TextView) returnView.findViewById(R.id.bottom_left_area_name_textview);
        holder.bottomLeftItem.areaItem = (RelativeLayout) returnView.findViewById(R.id.bottom_left_item);
        holder.bottomLeftItem.areaLevel = (TextView) returnView.findViewById(R.id.bottom_left_area_level);
        holder.bottomLeftItem.areaJob = (TextView) returnView.findViewById(R.id.bottom_left_area_job);
        holder.bottomLeftItem.areaLocked = (TextView) returnView.findViewById(R.id.bottom_left_area_locked);
        holder.bottomLeftItem.areaProgress = (LinearLayout) returnView.findViewById(R.id.bottom_left_area_progress);
        holder.bottomLeftItem.areaBar = (ProgressBar) returnView.findViewById(R.id.bottom_left_area_progressbar);
        holder.bottomLeftItem.areaItem.setOnClickListener(((MapMenuActivity) mContext).onMapAreaClickListener);

        holder.topRightItem.areaLock = (ImageView) returnView.findViewById(R.id.top_right_area_lock_imageview);
        holder.topRightItem.areaTarget = (ImageView) returnView.findViewById(R.id.top_right_area_target_imageview);
        holder.topRightItem.areaName = (TextView) returnView.findViewById(R.id.top_right_area_name_textview);
        holder.topRightItem.areaItem = (RelativeLayout) returnView.findViewById(R.id.top_right_item);
        holder.topRightItem.areaLevel = (TextView) returnView.findViewById(R.id.top_right_area_level);
        holder.topRightItem.areaJob = (TextView) returnView.findViewById(R.id.top_right_area_job);
        holder.topRightItem.areaLocked = (TextView) returnView.findViewById(R.id.top_right_area_locked);
        holder.topRightItem.areaProgress = (LinearLayout) returnView.findViewById(R.id.top_right_area_progress);
        holder.topRightItem.areaBar = (ProgressBar) returnView.findViewById(R.id.top_right_area_progressbar);
        holder.topRightItem.areaItem.setOnClickListener(((MapMenuActivity) mContext).onMapAreaClickListener);

        holder.bottomRightItem.areaLock = (ImageView) returnView.findViewById(R.id.bottom_right_area_lock_imageview);
        holder.bottomRightItem.areaTarget = (ImageView) returnView
                .findViewById(R.id.bottom_right_area_target_imageview);
        holder.bottomRightItem.areaName = (TextView) returnView.findViewById(R.id.bottom_right_area_name_textview);
        holder.bottomRightItem.areaItem = (RelativeLayout) returnView.findViewById(R.id.bottom_right_item);
        holder.bottomRightItem.areaLevel = (TextView) returnView.findViewById(R.id.bottom_right_area_level);
        holder.bottomRightItem.areaJob = (TextView) returnView.findViewById(R.id.bottom_right_area_job);
        holder.bottomRightItem.areaLocked = (TextView) returnView.findViewById(R.id.bottom_right_area_locked);
        holder.bottomRightItem.areaProgress = (LinearLayout) returnView.findViewById(R.id.bottom_right_area_progress);
        holder.bottomRightItem.areaBar = (ProgressBar) returnView.findViewById(R.id.bottom_right_area_progressbar);
        holder.bottomRightItem.areaItem.setOnClickListener(((MapMenuActivity) mContext).onMapAreaClickListener);

        ((ViewPager) collection).addView(returnView, 0);

        final CCActivePlayer mActivePlayer = CCGameInformation.getInstance().mActivePlayer;

        // Assign all possible mapviews - break at end of list
        if (list.size() > position * NUM_ELEMENTS + 3) {
            populateMapItem(holder.bottomRightItem, position * NUM_ELEMENTS + 3);
        } else {
            holder.bottomRightItem.areaItem.setVisibility(View.INVISIBLE);
        }
        if (list.size() > position * NUM_ELEMENTS + 2) {
            populateMapItem(holder.bottomLeftItem, position * NUM_ELEMENTS + 2);
        } else {
            holder.bottomLeftItem.areaItem.setVisibility(View.INVISIBLE);
        }
        if (list.size() > position * NUM_ELEMENTS + 1) {
            populateMapItem(holder.topRightItem, position * NUM_ELEMENTS + 1);
        } else {
            holder.topRightItem.areaItem.setVisibility(View.INVISIBLE);
        }
        // The top-left slot is filled without a bounds check because getCount() rounds up, so
        // every page it reports holds at least one area.
        populateMapItem(holder.topLeftItem, position * NUM_ELEMENTS);

        return returnView;
    }

    /**
     * position here is an index into the area list, not a page number.
     */
    private void populateMapItem(ItemViewHolder holder, int position) {
        final CCActivePlayer mActivePlayer = CCGameInformation.getInstance().mActivePlayer;
        MapAreaAdapter.MapListItem areaItem = list.get(position);
        Area currentArea = areaItem.area;

        holder.areaName.setText(currentArea.mName.toUpperCase());
        // An area counts as unlocked once the player's level reaches its unlock level; locked
        // areas show the lock and required-level text and hide the target, progress and mastery
        // level.
        if (mActivePlayer.getLevel() >= currentArea.mUnlockLevel) {
            holder.areaLock.setVisibility(View.INVISIBLE);
            holder.areaLocked.setVisibility(View.GONE);
            holder.areaTarget.setVisibility(View.VISIBLE);
            holder.areaProgress.setVisibility(View.VISIBLE);
            holder.areaLevel.setVisibility(View.VISIBLE);
        } else {
            holder.areaLock.setVisibility(View.VISIBLE);
            holder.areaLocked.setVisibility(View.VISIBLE);
            holder.areaTarget.setVisibility(View.GONE);
            holder.areaProgress.setVisibility(View.GONE);
            holder.areaLevel.setVisibility(View.INVISIBLE);
        }
        float areaProgress = 0;
        int totalJobs = CCGameInformation.getInstance().getMasteryTotalCount(currentArea.mId);
        // A zero total is logged and leaves the bar at 0, which avoids dividing by zero; the job
        // text below still shows a total of 0.
        if (totalJobs == 0) {
            Logger.logError("Invalid mastery size 0 for Area: " + currentArea.mName);
        } else {
            // Completed mastery as a percentage of the total. Example: 3 of 4 complete gives 75.
            areaProgress = CCGameInformation.getInstance().getMasteryCompleteCount(currentArea.mId) * 100
                    / totalJobs;
        }
        holder.areaBar.setProgress((int) areaProgress);
        // The tag is the Area itself; the activity's click listener casts it back to read the name
        // and unlock level.
        holder.areaItem.setTag(currentArea);
        holder.areaLevel.setText("Level "
                + Math.min(CCGameInformation.getInstance().getMasteryLevel(currentArea.mId), 5));
        holder.areaLocked.setText("Level " + currentArea.mUnlockLevel + " Required");
        holder.areaJob.setText(CCGameInformation.getInstance().getMasteryCompleteCount(currentArea.mId) + "/"
                + CCGameInformation.getInstance().getMasteryTotalCount(currentArea.mId));

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem() returns the page view itself as the key, so identity comparison is
        // enough.
        return arg0 == ((View) arg1);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // Before setList() is called there are no pages.
        if (list == null) {
            return 0;
        }

        // Rounds up to whole pages. Example: 8 areas give 2 pages and 9 areas give 3.
        if (list.size() % NUM_ELEMENTS == 0) {
            return list.size() / NUM_ELEMENTS;
        }

        return list.size() / NUM_ELEMENTS + 1;
    }

    /**
     * Looks up an area by list index, unlike the pager methods, where position is a page number.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Groups the four grid slots of one page; each holds its own ItemViewHolder, created eagerly.
     */
    private class ViewHolder {
        ItemViewHolder topLeftItem = new ItemViewHolder();
        ItemViewHolder bottomLeftItem = new ItemViewHolder();
        ItemViewHolder topRightItem = new ItemViewHolder();
        ItemViewHolder bottomRightItem = new ItemViewHolder();
    }

    /**
     * View references for one area slot; areaItem is the clickable container that also carries the
     * Area tag.
     */
    private class ItemViewHolder {
        RelativeLayout areaItem;
        ImageView areaLock;
        TextView areaLevel;
        ProgressBar areaBar;
        TextView areaName;
        ImageView areaTarget;
        TextView areaLocked;
        TextView areaJob;
        LinearLayout areaProgress;
    }

    /** Class Used for Item inside the Map List **/
    public static class MapListItem {
        public Area area;

        public MapListItem(Area area) {
            this.area = area;
        }
    }

}
