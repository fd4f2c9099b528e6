/*
 * Pages a list of map areas for a ViewPager, four to a page. setList sorts the items by unlock
 * level and must be called before the pager builds pages. getCount rounds the item count up to
 * whole pages. instantiateItem inflates one page, wires its four slots to the activity's shared
 * click listener and fills each slot through bindArea. bindArea reads the player's level and the
 * area's mastery counts from the CCGameInformation singleton, so a page shows the values current
 * when it was built.
 */
package jp.talveren.rpgplus.game.activities.mapmenu;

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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

import unnamed.MapAreaItemHolder;
import unnamed.MapAreaPageHolder;

/**
 * Pager adapter for displaying the map areas, four per page
 *
 */
public class MapAreaAdapter extends PagerAdapter {
	
    private static final String TAG = MapAreaAdapter.class.getSimpleName(); 
    private final Context context;
    /**
     * Page size. getCount and the slot index arithmetic both depend on it, and it matches the four
     * slots in the page layout.
     */
    private final int itemsPerPage = 4;

    /**
     * Null until setList is called, and getCount treats null as zero pages. It holds the caller's
     * own list, sorted in place.
     */
    private List<MapListItem> areaItems;

    public MapAreaAdapter(Context context) {
        this.context = context;
        areaItems = null;
    }    

    /**
     * Sorts the items by unlock level and sets them for display
     * @param mapAreaList A List of MapListItem to display
     */
    public void setList(List<MapListItem> mapAreaList) {
    	// Sorts the passed list in place, ascending by unlock level. Collections.sort is stable,
    	// so areas with equal levels keep their given order.
    	Collections.sort(mapAreaList, new Comparator(){
    		public int compare(Object a, Object b){
    			return compareByUnlockLevel((MapListItem)a, (MapListItem)b);
    		}
    		
    		public int compareByUnlockLevel( MapListItem a, MapListItem b ) {
    			// Returns -1, 0 or 1. For example, levels 3 and 8 give -1, which puts the level 3
    			// area first.
    			return (a.area.mUnlockLevel == b.area.mUnlockLevel ? 0:(a.area.mUnlockLevel > b.area.mUnlockLevel ? 1:(a.area.mUnlockLevel < b.area.mUnlockLevel ? -1:0)));
    		}
    	});
        areaItems  = mapAreaList;
    }

    /**
     * Static class for containing an Area
     *
     */
    public static class MapListItem {
        public Area area;
        
        public MapListItem(Area area) {
            this.area = area;
        }
    }
    
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so an identity comparison
        // matches a view to its page.
        return (arg0 == (View) arg1);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView((View) object);
    }
    
    @Override
    public int getCount() {
        // Rounds the item count up to whole pages. With 9 items, 9 / 4 = 2 plus 1 for the
        // remainder gives 3 pages; 8 items give exactly 2; an empty or unset list gives 0.
        return (areaItems == null ? 0 : (areaItems.size() % itemsPerPage == 0) ? (areaItems.size() / itemsPerPage ) : (areaItems.size() / itemsPerPage) + 1 );
    }

    /**
     * Indexes the sorted item list directly, so position here is an item index, not a page number.
     */
    public Object getItem(final int position) {
        return areaItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object instantiateItem(View container, int position) {
    	
    	MapAreaPageHolder holder = new MapAreaPageHolder(this);
    	// The page's background is taken from the first area on that page, at index position * 4.
    	View main = ((LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE )).inflate( R.layout.costume_box_maparea, null );

    	((AsyncImageView) main.findViewById( R.id.costume_map_bkgrnd)).setUrl( AssetUtils.getMapBackgroundImagePath( this.areaItems.get( (position*itemsPerPage) ).area.mAreaSubtype ) );
    	
    	// render the four map areas per pager
    	holder.slot1.lockedImage = (ImageView) main.findViewById( R.id.costume_map_locked );
        holder.slot1.unlockedImage = (ImageView)  main.findViewById( R.id.costume_map_unlocked );
        holder.slot1.nameLabel = (TextView)  main.findViewById( R.id.costume_map_label );
        holder.slot1.container = (RelativeLayout)  main.findViewById( R.id.costume_map_area_1 );
        holder.slot1.levelLabel = (TextView)  main.findViewById( R.id.costume_map_level_label );
        holder.slot1.progressLabel = (TextView)  main.findViewById( R.id.costume_map_progress_label );
        holder.slot1.lockLevelLabel = (TextView)  main.findViewById( R.id.costume_map_lock_level );
        holder.slot1.progressBarWrapper = (LinearLayout) main.findViewById( R.id.costume_map_progressbar_wrapper );
        holder.slot1.progressBar = (ProgressBar)  main.findViewById( R.id.costume_map_progress_bar );
        // Each slot uses the activity's listener, so the context must be a MapMenuActivity; any
        // other context throws ClassCastException here.
        holder.slot1.container.setOnClickListener( ( (MapMenuActivity) context ).onMapAreaClickListener );
        
        holder.slot2.lockedImage = (ImageView) main.findViewById( R.id.costume_map_locked_2 );
        holder.slot2.unlockedImage = (ImageView)  main.findViewById( R.id.costume_map_unlocked_2 );
        holder.slot2.nameLabel = (TextView)  main.findViewById( R.id.costume_map_label_2 );
        holder.slot2.container = (RelativeLayout)  main.findViewById( R.id.costume_map_area_2 );
        holder.slot2.levelLabel = (TextView)  main.findViewById( R.id.costume_map_level_label_2 );
        holder.slot2.progressLabel = (TextView)  main.findViewById( R.id.costume_map_progress_label_2 );
        holder.slot2.lockLevelLabel = (TextView)  main.findViewById( R.id.costume_map_lock_level_2 );
        holder.slot2.progressBarWrapper = (LinearLayout) main.findViewById( R.id.costume_map_progressbar_wrapper_2 );
        holder.slot2.progressBar = (ProgressBar) main.findViewById( R.id.costume_map_progress_bar_2 );
        holder.slot2.container.setOnClickListener( ( (MapMenuActivity) context ).onMapAreaClickListener );
        
        holder.slot3.lockedImage = (ImageView) main.findViewById( R.id.costume_map_locked_3 );
        holder.slot3.unlockedImage = (ImageView) main.findViewById( R.id.costume_map_unlocked_3 );
        holder.slot3.nameLabel = (TextView)  main.findViewById( R.id.costume_map_label_3 );
        holder.slot3.container = (RelativeLayout)  main.findViewById( R.id.costume_map_area_3 );
        holder.slot3.levelLabel = (TextView)  main.findViewById( R.id.costume_map_level_label_3 );
        holder.slot3.progressLabel = (TextView)  main.findViewById( R.id.costume_map_progress_label_3 );
        holder.slot3.lockLevelLabel = (TextView)  main.findViewById( R.id.costume_map_lock_level_3 );
        holder.slot3.progressBarWrapper = (LinearLayout) main.findViewById( R.id.costume_map_progressbar_wrapper_3 );
        holder.slot3.progressBar = (ProgressBar) main.findViewById( R.id.costume_map_progress_bar_3 );
        holder.slot3.container.setOnClickListener( ( (MapMenuActivity) context ).onMapAreaClickListener );
        
        holder.slot4.lockedImage = (ImageView)  main.findViewById( R.id.costume_map_locked_4 );
        holder.slot4.unlockedImage = (ImageView)  main.findViewById( R.id.costume_map_unlocked_4 );
        holder.slot4.nameLabel = (TextView)  main.findViewById( R.id.costume_map_label_4 );
        holder.slot4.container = (RelativeLayout)  main.findViewById( R.id.costume_map_area_4 );
        holder.slot4.levelLabel = (TextView)  main.findViewById( R.id.costume_map_level_label_4 );
        holder.slot4.progressLabel = (TextView)  main.findViewById( R.id.costume_map_progress_label_4 );
        holder.slot4.lockLevelLabel = (TextView)  main.findViewById( R.id.costume_map_lock_level_4 );
        holder.slot4.progressBarWrapper = (LinearLayout) main.findViewById( R.id.costume_map_progressbar_wrapper_4 );
        holder.slot4.progressBar = (ProgressBar) main.findViewById( R.id.costume_map_progress_bar_4 );
        holder.slot4.container.setOnClickListener( ( (MapMenuActivity) context ).onMapAreaClickListener );
        
        ((ViewPager) container).addView(main, 0);
        
        // Slots past the end of the list are made INVISIBLE rather than GONE, so a partial last
        // page keeps its layout. At position 2 with 10 items, indexes 11 and 10 fail the size
        // checks, so slots 4 and 2 are hidden; index 9 fills slot 3 and index 8 fills slot 1.
        if( this.areaItems.size() > position*itemsPerPage+3 ){
			bindArea( holder.slot4, position*itemsPerPage+3 ); 
		}else{
			holder.slot4.container.setVisibility( View.INVISIBLE );
		}
		// The page's third item goes to slot 2, and its second item goes to slot 3 below.
		if( this.areaItems.size() > position*itemsPerPage+2 ){
			bindArea( holder.slot2, position*itemsPerPage+2 );
		}else{
			holder.slot2.container.setVisibility( View.INVISIBLE );
		}
		if( this.areaItems.size() > position*itemsPerPage+1 ){
			bindArea( holder.slot3, position*itemsPerPage+1 );
		}else{
			holder.slot3.container.setVisibility( View.INVISIBLE );
		}
		// Slot 1 needs no size check, because getCount counts a page only when its first item
		// exists.
		bindArea( holder.slot1, position*itemsPerPage );
		
        return main;
    }
    
    private void bindArea(MapAreaItemHolder row, int position){

        // Read on every bind, so pages built later reflect the player's current level.
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        Area area = this.areaItems.get( position ).area;

        // Update area label
        row.nameLabel.setText( Game.localize( area.mName.toUpperCase( ) ) );
        
        // Show the locked or unlocked state
        if (player.getLevel() >= area.mUnlockLevel) {
        	// An area is unlocked once the player's level reaches its unlock level; level 10
        	// against an unlock level of 10 counts as unlocked. The locked image turns INVISIBLE
        	// and keeps its space, while the lock label is GONE.
        	row.lockedImage.setVisibility( View.INVISIBLE );
        	row.lockLevelLabel.setVisibility( View.GONE );
            row.unlockedImage.setVisibility( View.VISIBLE );
            row.progressBarWrapper.setVisibility( View.VISIBLE );
            row.levelLabel.setVisibility( View.VISIBLE );
        } else {
        	// Locked areas show the required level instead of the progress bar, and the mastery
        	// level label keeps its space.
        	row.lockedImage.setVisibility( View.VISIBLE );
        	row.lockLevelLabel.setVisibility( View.VISIBLE );
            row.unlockedImage.setVisibility( View.GONE );
            row.progressBarWrapper.setVisibility( View.GONE );
            row.levelLabel.setVisibility( View.INVISIBLE );
        }
        int masteryTotalCount = CCGameInformation.getInstance().getMasteryTotalCount(area.mId);
        float percent = 0.0F;
        // A zero total would divide by zero below, so it is logged and the bar stays at 0.
        if (masteryTotalCount == 0) {
            ServerLog.error(TAG, "Invalid mastery size 0 for Area: " + area.mName);
        } else {
            // The division is done in integers before the result is stored as a float. 7 of 20
            // complete gives 700 / 20 = 35, and 1 of 3 gives 33, dropping the fraction.
            percent = CCGameInformation.getInstance().getMasteryCompleteCount(area.mId) * 100 / masteryTotalCount;
        }
        row.progressBar.setProgress((int) percent);
        
        // All four slots share one listener, so this Area tag is the per-slot value attached to
        // the clicked container.
        row.container.setTag( area );
        // The displayed mastery level is capped at 5, so a stored level of 7 reads as 5.
        row.levelLabel.setText( RPGPlusApplication.getContext( ).getString( R.string.ms_mastery_ranking_level_label ) + " " 
        		+ Math.min( CCGameInformation.getInstance( ).getMasteryLevel( area.mId ), 5 ) );
        // The lock label is built from the level label resource, the area's unlock level and the
        // unlock label resource, joined by spaces.
        row.lockLevelLabel.setText( RPGPlusApplication.getContext( ).getString( R.string.ms_mastery_ranking_level_label ) + " " + area.mUnlockLevel + " " + RPGPlusApplication.getContext( ).getString( R.string.ms_map_menu_lock_level_unlock_label ) );
        // Shows the raw counts as complete/total, for example 7/20, including 0/0 when the bar was
        // left empty.
        row.progressLabel.setText( CCGameInformation.getInstance( ).getMasteryCompleteCount( area.mId ) + "/" + CCGameInformation.getInstance( ).getMasteryTotalCount( area.mId ) );
       
    }

}
