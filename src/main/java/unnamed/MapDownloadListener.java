/*
 * Listens for map download events and updates the map menu tiles to match. A progress event is
 * ignored unless its label contains the name of the area the download service is fetching. For a
 * matching event, the pager page for the service's parent position is found by its tag, and the
 * tile whose stored area name matches gets the event's count on the UI thread. Any other tag event
 * refreshes the whole menu instead.
 */
package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.mapmenu.MapMenuActivity;
import jp.talveren.rpgplus.game.services.MapDownloadService;

import rx.functions.Action1;

/**
 * The Class MapDownloadListener.  Updates the map menu tiles on map download events.
 */
public class MapDownloadListener implements Action1<Object> {

    /** The activity. */
    public final MapMenuActivity activity;

    /**
     * Instantiates a new map download listener.
     *
     * @param activity the activity
     */
    public MapDownloadListener(MapMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Update area tile.
     *
     * @param holderData the holder data
     * @param progress the progress
     */
    public void updateAreaTile(final AreaPagerAdapter.AreaViewHolder holderData, final int progress) {
        // Android views may only be touched on the UI thread, so the tile update is posted with
        // runOnUiThread rather than done in this call.
        activity.runOnUiThread(new ProgressUpdater(this, progress, holderData));
    }

    @Override
    public void call(final Object msg) {
        if (msg instanceof EventBus.TimedBinding) {
            EventBus.TimedBinding data = (EventBus.TimedBinding) msg;
            String currentArea = MapDownloadService.currentAreaName;
            // Spaces are removed from the area name before the substring check, so area "Old Town"
            // matches a label that contains "OldTown". When no download is running, currentArea is
            // null and the event is dropped.
            if ((currentArea == null) || !data.label.contains(currentArea.replace(" ", ""))) {
                return;
            }
            // Pages are tagged "pos" followed by their parent position, so position 2 is looked up
            // as "pos2". If that page is not built at the moment, the result is null and the event
            // is dropped.
            final View view = MapMenuActivity.getViewPager(activity).findViewWithTag(CommonUtils.newStringBuilder("pos").append(MapDownloadService.currentParentPosition).toString());
            if (view == null) {
                return;
            }
            // Each page holds four corner tiles. The first corner whose stored area name equals
            // the current area is updated, and the corners after it are not checked.
            if (view.getTag(R.string.leftTopAreaName).toString().equals(currentArea)) {
                updateAreaTile((AreaPagerAdapter.AreaViewHolder) view.getTag(R.string.leftTop), data.count);
            } else if (view.getTag(R.string.leftBottomAreaName).toString().equals(currentArea)) {
                updateAreaTile((AreaPagerAdapter.AreaViewHolder) view.getTag(R.string.leftBottom), data.count);
            } else if (view.getTag(R.string.rightTopAreaName).toString().equals(currentArea)) {
                updateAreaTile((AreaPagerAdapter.AreaViewHolder) view.getTag(R.string.rightTop), data.count);
            } else if (view.getTag(R.string.rightBottomAreaName).toString().equals(currentArea)) {
                updateAreaTile((AreaPagerAdapter.AreaViewHolder) view.getTag(R.string.rightBottom), data.count);
            }
        } else if (msg instanceof EventBus.Tag) {
            activity.runOnUiThread(new MapMenuRefreshRunnable(this));
        }
    }
}
