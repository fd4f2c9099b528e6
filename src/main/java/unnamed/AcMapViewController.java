/*
 * Map controller registered under ControllerId.AcMap whose only behaviour is turning touches into
 * manipulators: each touch is matched to the map object under it and handed, with its screen
 * coordinates, to a new BuildingTouchHandler. Reset, enter and exit do nothing, so the controller
 * keeps no state of its own beyond the map view.
 */
package unnamed;

import android.view.MotionEvent;

import java.util.Map;

import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;

/**
 * The game map controller for MapView.
 */
public class AcMapViewController extends MapViewController {
    /**
     * Stored here as well as passed to the superclass constructor, and handed to each
     * BuildingTouchHandler created for a touch.
     */
    public MapView mapView;

    public AcMapViewController(MapViewActivity parent, MapView mapView, Map<ControllerId, MapViewController> controllers) {
        super(ControllerId.AcMap, parent, mapView, controllers);
        this.mapView = mapView;
    }

    @Override
    public void reset() {
    }

    @Override
    public void onEnter(Object... value) {
    }

    @Override
    public void onExit() {
    }

    @Override
    public Manipulator createManipulator(MotionEvent motionEvent) {
        final MapObject mapObject = findObjectAt(motionEvent);
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        return new BuildingTouchHandler(this, this.mapView, mapObject, x, y);
    }
}
