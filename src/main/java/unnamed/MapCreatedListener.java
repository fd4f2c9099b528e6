package unnamed;

import java.util.List;

import jp.talveren.rpgplus.common.activity.map.AcHudValuesHelper;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Listener for when the HUD timer list of the {@link MapViewActivity} is created.
 */
public class MapCreatedListener implements AcHudValuesHelper.OnCreatedListener {
    public final MapViewActivity activity;

    public MapCreatedListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreated(List<SpeedUpTimer> timerList) {
        // The one adapter is stored first, then set on the list view and given to hudValuesHelper,
        // so all three share the same instance. The refresh runs after the adapter is attached.
        MapViewActivity.setTimerAdapter(activity, new MapAdapter(activity.getApplicationContext(),
                timerList));

        MapViewActivity.getTimerListView(activity).setAdapter(MapViewActivity.getTimerAdapter(activity));
        // the list shows or hides as the timers change (a job started or ended in the city)
        MapViewActivity.getTimerAdapter(activity).registerDataSetObserver(MapViewActivity.getTimerListController(activity));
        MapViewActivity.getTimerListController(activity).refresh();
        activity.hudValuesHelper.loader = MapViewActivity.getTimerAdapter(activity);
    }
}
