package unnamed;

import android.view.MotionEvent;

import java.util.Map;

import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;

/**
 * Input-blocking state of the hood map: while it is active no touch gets a manipulator, so the map
 * ignores input (e.g. during transitions); entering or leaving it changes nothing.
 */
public class HoodMainController extends MapViewController {

    public HoodMainController(MapViewActivity activity, MapView mapView, Map<ControllerId, MapViewController> controllers) {
        super(ControllerId.BlockInput, activity, mapView, controllers);
    }

    @Override
    public void reset() {
    }

    @Override
    public void onEnter(Object... args) {
    }

    @Override
    public void onExit() {
    }

    @Override
    public Manipulator createManipulator(MotionEvent event) {
        return null;
    }
}
