/*
 * Tells the map menu presenter of the owner's activity that its data changed, then resets the
 * static AreaPagerAdapter.count to zero for every user of that shared field.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.mapmenu.MapMenuActivity;

public class MapMenuRefreshRunnable implements Runnable {
    public final MapDownloadListener owner;

    public MapMenuRefreshRunnable(MapDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MapMenuActivity.getMenuPresenter(this.owner.activity).notifyDataSetChanged();
        AreaPagerAdapter.count = 0;
    }
}
