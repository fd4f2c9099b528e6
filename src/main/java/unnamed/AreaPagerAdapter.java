/*
 * Turns a list of AreaHolder entries into ViewPager pages of four map areas each. setAreas sorts
 * the list with UnlockLevelComparator, and getCount rounds its size up to whole pages.
 * instantiateItem inflates one map_item layout per page and fills up to four AreaViewHolder slots
 * with list indices position*4 through position*4+3, hiding slots past the end of the list.
 * bindArea then marks each area as locked, downloadable or ready. A downloadable area gets an
 * AreaClickListener that starts MapDownloadService; a ready area gets the MapMenuActivity's click
 * listener. Download state is read from MapDownloadService's static fields and the static count,
 * so the areas list must be set before any page is built.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.game.activities.mapmenu.MapMenuActivity;
import jp.talveren.rpgplus.game.services.MapDownloadService;

/**
 * Pages the map areas, four areas to a page.
 */
public class AreaPagerAdapter extends PagerAdapter {
    /**
     * Progress shown for the area currently being downloaded.
     */
    public static int count = 0;
    /**
     * Held weakly so the adapter does not keep the context alive; instantiateItem skips inflating
     * and binding once it has been cleared.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Null until setAreas is called, and getCount reports 0 pages while it is null. The list is
     * indexed in page order, four entries per page.
     */
    public List<AreaHolder> areas;
    
    public AreaPagerAdapter(Context context) {
        this.contextRef = new WeakReference<Context>(context);
        
        // Starts with no areas, so the pager shows nothing until setAreas supplies a list.
        this.areas = null;
    }

    /**
     * Groups the four slot holders of one page; instantiateItem creates a fresh set for every
     * page.
     */
    private class AreaHolderSet {
        public AreaViewHolder topLeft = new AreaViewHolder();
        public AreaViewHolder bottomLeft = new AreaViewHolder();
        public AreaViewHolder topRight = new AreaViewHolder();
        public AreaViewHolder bottomRight = new AreaViewHolder();
    }

    /**
     * Views of one area slot. downloadStartLayout, downloadInProgressLayout and waitingLayout are
     * switched so that at most one of them is shown at a time.
     */
    public class AreaViewHolder {
        public ImageView lockImage;
        public TextView nameText;
        public RelativeLayout itemLayout;
        public TextView levelText;
        public TextView jobText;
        public TextView lockedText;
        public ImageView targetImage;
        public LinearLayout progressLayout;
        public ProgressBar progressBar;       
        
        public LinearLayout downloadStartLayout;
        public LinearLayout downloadInProgressLayout;        
        public LinearLayout waitingLayout;
        public ProgressBar downloadProgressBar;
    }

    /**
     * The object is the page view returned by instantiateItem, so removing it from the container
     * is enough to drop the page.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Ceiling of size / 4. For example, 9 areas give 9 % 4 = 1, so 9 / 4 + 1 = 3 pages, while 8
     * areas give exactly 2 pages.
     */
    public int getCount() {
        // Returns the number of pages that need to be shown.
        if (areas == null)
            return 0;
        else
            return areas.size() % 4 == 0
                ? areas.size() / 4
                : (areas.size() / 4) + 1;
    }
    
    // Starts downloading the tapped area unless it is already queued
    private class AreaClickListener implements View.OnClickListener {
        /**
         * The slot to switch to waiting or in-progress once the download request has been sent.
         */
        public AreaViewHolder holder;
        public Context context;
        public String areaName;
        public int parentPosition;
        
        /**
         * parentPosition is the page index, passed through to the service with the area name.
         */
        public AreaClickListener(Context context, String areaName, AreaViewHolder holder, int parentPosition) {
            this.context=context;
            this.areaName=areaName;
            this.holder=holder;
            this.parentPosition=parentPosition;
        }

        /**
         * Taps on an area that MapDownloadService already lists as pending do nothing, so the same
         * area is never queued twice.
         */
        public void onClick(View v) {
         	 if (MapDownloadService.isAreaPending(areaName)){
         		 return;
         	 }

            Intent newIntent = new Intent(context, MapDownloadService.class);
            newIntent.putExtra("areaName", areaName);
            newIntent.putExtra("parentPosition", parentPosition);
            // startService returns before the service handles the intent, so pendingAreas below
            // still holds only the earlier requests.
            context.startService(newIntent);
            
            // True when nothing else is queued, so this area is shown as downloading now;
            // otherwise it is shown as waiting behind other areas.
            boolean enableAreaImages = (MapDownloadService.pendingAreas.isEmpty() || MapDownloadService.pendingAreas.size() == 0);
            updateHolderState(AreaPagerAdapter.this, holder, enableAreaImages);
        }
    }

    /**
     * Builds the page at position, binds its slots and returns the inflated view as the page key
     * that isViewFromObject compares against.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        AreaHolderSet holderSet = new AreaHolderSet();
        Context context = contextRef.get();
        if (context == null)
            return holderSet;
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the view is attached to the container later with addView.
        View view = inflater.inflate(R.layout.map_item, null);

        RPGPlusAsyncImageView mapBackground = (RPGPlusAsyncImageView) view.findViewById(R.id.page_background_asyncimageview);
        // The page background comes from the subtype of the page's first area, at index position *
        // 4.
        mapBackground.loadImage(ImagePaths.backgroundMapPath(areas.get(position * 4).area.mAreaSubtype));
        
        //Set the top left map widget data
        holderSet.topLeft.lockImage = (ImageView) view.findViewById(R.id.top_left_area_lock_imageview);
        holderSet.topLeft.targetImage = (ImageView) view.findViewById(R.id.top_left_area_target_imageview);
        holderSet.topLeft.nameText = (TextView) view.findViewById(R.id.top_left_area_name_textview);
        holderSet.topLeft.itemLayout = (RelativeLayout) view.findViewById(R.id.top_left_item);
        holderSet.topLeft.levelText = (TextView) view.findViewById(R.id.top_left_area_level);
        holderSet.topLeft.jobText = (TextView) view.findViewById(R.id.top_left_area_job);
        holderSet.topLeft.lockedText = (TextView) view.findViewById(R.id.top_left_area_locked);
        holderSet.topLeft.progressLayout = (LinearLayout) view.findViewById(R.id.top_left_area_progress);
        holderSet.topLeft.progressBar = (ProgressBar) view.findViewById(R.id.top_left_area_progressbar);
        holderSet.topLeft.downloadStartLayout = (LinearLayout) view.findViewById(R.id.llLeftTopDownloadStartUI);
        holderSet.topLeft.downloadInProgressLayout = (LinearLayout) view.findViewById(R.id.llLeftTopDownloadInProgressUI);
        holderSet.topLeft.waitingLayout = (LinearLayout) view.findViewById(R.id.llTopLeftWaiting);
        holderSet.topLeft.downloadProgressBar = (ProgressBar) view.findViewById(R.id.pbTopLeftMapProgress);
        
        //Set the bottom left map widget data
        holderSet.bottomLeft.lockImage = (ImageView) view.findViewById(R.id.bottom_left_area_lock_imageview);
        holderSet.bottomLeft.targetImage = (ImageView) view.findViewById(R.id.bottom_left_area_target_imageview);
        holderSet.bottomLeft.nameText = (TextView) view.findViewById(R.id.bottom_left_area_name_textview);
        holderSet.bottomLeft.itemLayout = (RelativeLayout) view.findViewById(R.id.bottom_left_item);
        holderSet.bottomLeft.levelText = (TextView) view.findViewById(R.id.bottom_left_area_level);
        holderSet.bottomLeft.jobText = (TextView) view.findViewById(R.id.bottom_left_area_job);
        holderSet.bottomLeft.lockedText = (TextView) view.findViewById(R.id.bottom_left_area_locked);
        holderSet.bottomLeft.progressLayout = (LinearLayout) view.findViewById(R.id.bottom_left_area_progress);
        holderSet.bottomLeft.progressBar = (ProgressBar) view.findViewById(R.id.bottom_left_area_progressbar);
        holderSet.bottomLeft.downloadStartLayout = (LinearLayout) view.findViewById(R.id.llLeftBottomDownloadStartUI);
        holderSet.bottomLeft.downloadInProgressLayout = (LinearLayout) view.findViewById(R.id.llLeftBottomDownloadInProgressUI);
        holderSet.bottomLeft.waitingLayout = (LinearLayout) view.findViewById(R.id.llLeftBottomWaiting);
        holderSet.bottomLeft.downloadProgressBar = (ProgressBar) view.findViewById(R.id.pbBottomLeftMapProgress);
        
        
        // Set the top right map widget data
        holderSet.topRight.lockImage = (ImageView) view.findViewById(R.id.top_right_area_lock_imageview);
        holderSet.topRight.targetImage = (ImageView) view.findViewById(R.id.top_right_area_target_imageview);
        holderSet.topRight.nameText = (TextView) view.findViewById(R.id.top_right_area_name_textview);
        holderSet.topRight.itemLayout = (RelativeLayout) view.findViewById(R.id.top_right_item);
        holderSet.topRight.levelText = (TextView) view.findViewById(R.id.top_right_area_level);
        holderSet.topRight.jobText = (TextView) view.findViewById(R.id.top_right_area_job);
        holderSet.topRight.lockedText = (TextView) view.findViewById(R.id.top_right_area_locked);
        holderSet.topRight.progressLayout = (LinearLayout) view.findViewById(R.id.top_right_area_progress);
        holderSet.topRight.progressBar = (ProgressBar) view.findViewById(R.id.top_right_area_progressbar);
        holderSet.topRight.downloadStartLayout = (LinearLayout) view.findViewById(R.id.llRightTopDownloadStartUI);
        holderSet.topRight.downloadInProgressLayout = (LinearLayout) view.findViewById(R.id.llRightTopDownloadInProgressUI);
        holderSet.topRight.waitingLayout = (LinearLayout) view.findViewById(R.id.llRightTopWaiting);
        holderSet.topRight.downloadProgressBar = (ProgressBar) view.findViewById(R.id.pbTopRightMapProgress);

        //Set the bottom right map widget data
        holderSet.bottomRight.lockImage = (ImageView) view.findViewById(R.id.bottom_right_area_lock_imageview);
        holderSet.bottomRight.targetImage = (ImageView) view.findViewById(R.id.bottom_right_area_target_imageview);
        holderSet.bottomRight.nameText = (TextView) view.findViewById(R.id.bottom_right_area_name_textview);
        holderSet.bottomRight.itemLayout = (RelativeLayout) view.findViewById(R.id.bottom_right_item);
        holderSet.bottomRight.levelText = (TextView) view.findViewById(R.id.bottom_right_area_level);
        holderSet.bottomRight.jobText = (TextView) view.findViewById(R.id.bottom_right_area_job);
        holderSet.bottomRight.lockedText = (TextView) view.findViewById(R.id.bottom_right_area_locked);
        holderSet.bottomRight.progressLayout = (LinearLayout) view.findViewById(R.id.bottom_right_area_progress);
        holderSet.bottomRight.progressBar = (ProgressBar) view.findViewById(R.id.bottom_right_area_progressbar);
        holderSet.bottomRight.downloadStartLayout = (LinearLayout) view.findViewById(R.id.llRightBottomDownloadStartUI);
        holderSet.bottomRight.downloadInProgressLayout = (LinearLayout) view.findViewById(R.id.llRightBottomDownloadInProgressUI);
        holderSet.bottomRight.waitingLayout = (LinearLayout) view.findViewById(R.id.llRightBottomWaiting);
        holderSet.bottomRight.downloadProgressBar = (ProgressBar) view.findViewById(R.id.pbBottomRightMapProgress);
        
        //From here on out is where the actual work is
        container.addView(view, 0);

        
        // The slots are filled from the last index down, and a slot is bound only if its index
        // exists in the list. For example, with 6 areas on page 1 only index 5 passes (6 > 5), so
        // topRight is bound and bottomLeft and bottomRight are hidden.
        if (areas.size() > (position * 4) + 3) {
            //bottom right
            bindArea(context, holderSet.bottomRight, (position * 4) + 3, position);
            // Each bound slot's area name and holder are stored on the page view under a pair of
            // resource-id keys.
            view.setTag(R.string.rightBottomAreaName, areas.get((position * 4) + 3).area.mName);
            view.setTag(R.string.rightBottom, holderSet.bottomRight);
        }
        else 
            holderSet.bottomRight.itemLayout.setVisibility(View.INVISIBLE);
     
        // Index position * 4 + 2 exists only when the size is greater than it; otherwise the
        // bottom-left slot is made invisible.
        if (areas.size() > (position * 4) + 2) {
            //bottom left
            bindArea(context, holderSet.bottomLeft, (position * 4) + 2, position);
            view.setTag(R.string.leftBottomAreaName, areas.get((position * 4) + 2).area.mName);
            view.setTag(R.string.leftBottom, holderSet.bottomLeft);
        }
        else 
            holderSet.bottomLeft.itemLayout.setVisibility(View.INVISIBLE);

        // The top-right slot uses index position * 4 + 1 under the same size rule.
        if (areas.size() > (position * 4) + 1) {
            //top right
            bindArea(context, holderSet.topRight, (position * 4) + 1, position);
            view.setTag(R.string.rightTopAreaName, areas.get((position * 4) + 1).area.mName);
            view.setTag(R.string.rightTop, holderSet.topRight);
        }
        else 
            holderSet.topRight.itemLayout.setVisibility(View.INVISIBLE);

        //top left
        bindArea(context, holderSet.topLeft, position * 4, position);
        // Top left is bound without a size check, because getCount only creates pages whose first
        // index, position * 4, is in the list.
        view.setTag(R.string.leftTopAreaName, areas.get(position * 4).area.mName);
        view.setTag(R.string.leftTop, holderSet.topLeft);
        
        // A plain string tag naming the page by its index, for example "pos2" for the third page.
        view.setTag("pos" + position);
        
        return view;
    }	
    
    /**
     * Identity comparison, which matches because instantiateItem returns the page view itself as
     * the key.
     */
    public boolean isViewFromObject(View view, Object obj) {
        return view == (View)obj;
    }

    /**
     * Sorts the caller's list in place and keeps that same list object, so later changes by the
     * caller show up in the adapter. It does not refresh the pager by itself.
     */
    public void setAreas(List<AreaHolder> newAreas) {
        Collections.sort(newAreas, new UnlockLevelComparator(this));
        areas = newAreas;
    }
    
    /**
     * Returns the adapter's live, sorted list, not a copy.
     */
    public List<AreaHolder> getAreas(){
        return this.areas;
    }
    
    
    /**
     * Log tag used when an area reports zero jobs.
     */
    public static final String TAG = "eE";
    /**
     * Fills one slot from areas.get(areaIndex). It picks the locked, downloadable or ready state,
     * sets the click listener, and writes the job progress, level, unlock-level and job-count
     * texts.
     */
    public final void bindArea(Context context, AreaViewHolder holder, int areaIndex, int parentPosition) {
        AllianceArmyModel playerData = GameDataManager.INSTANCE.playerState;
        Area area = areas.get(areaIndex).area;
        String areaName = area.mName;
        
        // Check if there is a pending area
        boolean areaPending = false;        
        // The area counts as pending here only when it is the service's current download; areas
        // that are queued but not current still give false.
        if (MapDownloadService.currentAreaName != null && MapDownloadService.currentAreaName.equals(areaName))
        	areaPending = true;

        boolean downloaded = isAreaDownloaded(area.mName);
        
        String upperName = area.mName.toUpperCase();
        GameServices.identity(upperName);
        holder.nameText.setText(upperName);
        // An area is unlocked when the player's getWdHealthMax value is at or above its
        // mUnlockLevel. Index 0, or a downloaded area that is not current, takes the
        // MapMenuActivity listener; any other unlocked area gets an AreaClickListener.
        if (playerData.getWdHealthMax() >= area.mUnlockLevel) {
            // unlocked area/country
            if (areaIndex != 0 && (areaPending || ! downloaded)) {
                //not downloaded, make the animation asset downloadable
                holder.itemLayout.setOnClickListener(new AreaClickListener(context, area.mName, holder, parentPosition));
                //test download state
                updateDownloadState(true, holder, area.mName, areaPending);
            }
            else {
                //downloaded already or the starting area
                holder.itemLayout.setOnClickListener(((MapMenuActivity)context).clickListener);
                // The ready branch casts the context to MapMenuActivity, so this adapter must be
                // built with that activity as its context.
                updateDownloadState(false, holder, null, areaPending);
            }
        } else {
            //locked area/country
            holder.lockImage.setVisibility(View.VISIBLE);
            // Locked slots show the lock image and unlock text and hide the target, progress and
            // level, without touching the download layouts.
            holder.lockedText.setVisibility(View.VISIBLE);
            holder.targetImage.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.GONE);
            holder.levelText.setVisibility(View.INVISIBLE);
        }
        
        float progress = 0;
        
        // The job total divides the completed count, so a total of zero is logged and the progress
        // bar stays at 0 instead of dividing by zero.
        int masterySize = GameDataManager.INSTANCE.getTotalJobsForArea(area.mId);
        if(masterySize == 0){
            ServerLogger.logError(TAG, "Invalid mastery size 0 for Area: " + area.mName); 
        } else {
            // The result is the percentage of jobs completed; for example, 3 of 4 jobs gives 300 /
            // 4 = 75.
            progress = (GameDataManager.INSTANCE.getCompletedJobsForArea(area.mId)*100)/masterySize;
        }
        
        // Set the progress of the area completed
        holder.progressBar.setProgress((int) progress);
        
        // Every bound slot, locked or not, carries its Area as the layout's tag.
        holder.itemLayout.setTag(area);
        // Sets the Area Level
        final String space = " ";
        // Both strings are looked up on the application context, not the page context.
        final String BUILDING_LEVEL = RPGPlusApplication.appContext.getString(R.string.building_level);
        final String REQUIRED = RPGPlusApplication.appContext.getString(R.string.required);
        
        // The mastery level shown is capped at 5, so a mastery of 7 is displayed as 5.
        holder.levelText.setText(BUILDING_LEVEL 
        				+ space 
        				//Max Area level set to 5
        				+  Math.min(GameDataManager.INSTANCE.getMasteryLevel(area.mId), 5));
        //Sets the unlock level 
        
        holder.lockedText.setText(BUILDING_LEVEL + space + area.mUnlockLevel + space + REQUIRED);
        // Sets the number of Jobs that have been done in that area
        holder.jobText.setText(GameDataManager.INSTANCE.getCompletedJobsForArea(area.mId) + "/" + GameDataManager.INSTANCE.getTotalJobsForArea(area.mId));
    }
    
    /**
     * When the flag is true and a name is given, exactly one download layout is chosen: in
     * progress for the service's current area, waiting for an area queued behind it, and start
     * otherwise. Level and progress are then hidden. With the flag false, level and progress are
     * shown and the download layouts are left as they were. In every case the lock visuals are
     * hidden and the target is shown.
     */
    public final void updateDownloadState(boolean startingArea, AreaViewHolder holder, String areaName, boolean areaPending) {
        if (startingArea && areaName != null) {
        	if(MapDownloadService.isAreaPending(areaName)) {
        		        			
        		// Pending covers both the current download and queued ones, so this check
        		// separates the area being fetched from those waiting.
        		boolean isCurrentArea = MapDownloadService.currentAreaName != null && MapDownloadService.currentAreaName.equals(areaName);
        		if (isCurrentArea )
        		{
        			holder.waitingLayout.setVisibility(View.GONE);
        			holder.downloadStartLayout.setVisibility(View.GONE);
        			holder.downloadInProgressLayout.setVisibility(View.VISIBLE);
        			
        			// The progress bar is filled from the static count only when bindArea found
        			// this area to be the current download.
        			if (areaPending)
        			{ 
        				holder.downloadProgressBar.setProgress(count);
        			}
        		}
        		else
        		{
        			holder.waitingLayout.setVisibility(View.VISIBLE);
        			holder.downloadStartLayout.setVisibility(View.GONE);
        			holder.downloadInProgressLayout.setVisibility(View.GONE);       			
        		}
        	}
        	else
        	{
        		holder.downloadStartLayout.setVisibility(View.VISIBLE);
        		holder.waitingLayout.setVisibility(View.GONE);
        		holder.downloadInProgressLayout.setVisibility(View.GONE);
        	}


            // Download-able slots hide the mastery level and job progress so the download UI takes
            // their place.
            holder.levelText.setVisibility(View.INVISIBLE);
            holder.progressLayout.setVisibility(View.GONE);
        }
        else {
            holder.levelText.setVisibility(View.VISIBLE);
            holder.progressLayout.setVisibility(View.VISIBLE);
        }

        //hide locked image and text
        holder.lockImage.setVisibility(View.INVISIBLE);
        holder.lockedText.setVisibility(View.INVISIBLE);
        holder.targetImage.setVisibility(View.VISIBLE);
    }
    
    /**
     * Static entry point used by AreaClickListener, which only needs the adapter instance to reach
     * setDownloadVisibility.
     */
    public static void updateHolderState(AreaPagerAdapter adapter, AreaViewHolder holder, boolean enableAreaImages) 
    {
    	adapter.setDownloadVisibility(holder, enableAreaImages);	    	
    }
    
    /**
     * True shows the in-progress layout and false shows the waiting layout. Either way the start
     * layout, level, progress and lock visuals are hidden and the target is shown.
     */
    public final void setDownloadVisibility(AreaViewHolder holder, boolean enableAreaImages) 
    {
		if (enableAreaImages)
		{
			holder.downloadStartLayout.setVisibility(View.GONE);
			holder.downloadInProgressLayout.setVisibility(View.VISIBLE);
			holder.waitingLayout.setVisibility(View.GONE);
		}
		else
		{
			holder.downloadStartLayout.setVisibility(View.GONE);
			holder.downloadInProgressLayout.setVisibility(View.GONE);
			holder.waitingLayout.setVisibility(View.VISIBLE);
		}
		
        //hide level and area progress bar
        holder.levelText.setVisibility(View.INVISIBLE);
        holder.progressLayout.setVisibility(View.GONE);

        //hide locked image and text
        holder.lockImage.setVisibility(View.INVISIBLE);
        holder.lockedText.setVisibility(View.INVISIBLE);
        holder.targetImage.setVisibility(View.VISIBLE);    	
    }

    /**
     * Strips one leading slash from the compressed animation path, so "/x/y" becomes "x/y", then
     * asks the asset store whether it holds that path.
     */
    public static boolean isAreaDownloaded(String areaName) {
        //the asset path may have a leading slash
        String assetPath = ImagePaths.compressedAnimationPath(areaName);
        if (assetPath.charAt(0) == '/')
            assetPath = assetPath.substring(1);
        return GameServices.getAssetStore().contains(assetPath);
    }
    
    /**
     * Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
     * notifyDataSetChanged, so each rebuild rereads the download and lock state.
     */
    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }
    
}
