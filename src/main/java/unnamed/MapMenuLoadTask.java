/*
 * Loads the PvE areas, minus alliance cities, into the map menu presenter, then sets up the view
 * pager around that presenter. doInBackground also works out which pager page holds the area named
 * in the intent extra and stores it in scrollPosition. onPostExecute reads that value after the
 * pager is set up; it stays 0 when no area is named or the named area isn't found.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.game.activities.mapmenu.MapMenuActivity;

public class MapMenuLoadTask extends DatabaseAgent.DatabaseTask {

    public final MapMenuActivity activity;
    public int scrollPosition = 0;

    public MapMenuLoadTask(MapMenuActivity activity, DatabaseAgent agent) {
        agent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        List<AreaHolder> areas = new ArrayList<AreaHolder>();
        for (Area area : RPGPlusApplication.gameDatabase.getPveAreas(adapter)) {
            // Skip alliance city areas.
            if (area.mAreaType.equals("alliancecity")) continue;

            areas.add(new AreaHolder(area));
        }
        // The presenter is given the filtered list first and then read back, so the search below
        // indexes the presenter's own list.
        MapMenuActivity.getMenuPresenter(activity).setAreas(areas);

        List<AreaHolder> areaHolders = MapMenuActivity.getMenuPresenter(activity).getAreas();

        if(activity.getIntent().getExtras() != null) {
            // The intent may name an area that the menu should scroll to.
            String goalArea = activity.getIntent().getExtras().getString("goal_area_to_scroll");
            if(goalArea != null && !goalArea.equals("")) {
                // Loop through the list of areas to find the requested one so we know what we're scrolling to.
                for(int i = 0; i < areaHolders.size(); i++) {
                    if(areaHolders.get(i).area.mName.equals(goalArea)) {
                        // Each pager page holds 4 icons.
                        int pagerPositionToScrollTo = (i+1) / 4;
                        // The last icon of a page would otherwise round up to the next page.
                        if(((i + 1) % 4) == 0) {
                            scrollPosition = pagerPositionToScrollTo - 1;
                            if(scrollPosition == -1) scrollPosition = 0;
                        } else {
                            scrollPosition = pagerPositionToScrollTo;
                        }
                        // Only the first area with a matching name is used.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onPostExecute() {
        MapMenuActivity.setViewPager(activity, (ViewPager) activity.findViewById(R.id.listview));
        MapMenuActivity.getViewPager(activity).setPageMargin((int) activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_neg_80dp));
        // A limit of 2 keeps two pages on each side of the current page alive.
        MapMenuActivity.getViewPager(activity).setOffscreenPageLimit(2);
        MapMenuActivity.getViewPager(activity).setAdapter(MapMenuActivity.getMenuPresenter(activity));
        // The adapter is set before this call so the pager has pages to move to; the true argument
        // makes the move a smooth scroll.
        MapMenuActivity.getViewPager(activity).setCurrentItem(scrollPosition, true);

        View parentLayout = activity.findViewById(R.id.parent_layout);
        activity.useTouchDelegate(activity.findViewById(R.id.close_button), parentLayout);
    }
}
