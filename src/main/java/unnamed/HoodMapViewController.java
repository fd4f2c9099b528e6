package unnamed;

import android.view.MotionEvent;

import jp.talveren.rpgplus.common.ui.UICommand;
import jp.talveren.rpgplus.common.ui.UICommandRunner;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;
import jp.talveren.rpgplus.game.model.area.CCMapCity;

/**
 * Map view controller for the player's hood. It creates the hood sub-controllers and runs UI commands.
 *
 * @category Controller
 */
public class HoodMapViewController extends MapViewController implements UICommandRunner {
    /**
     * Set once the controller has been entered.
     */
    public boolean entered;

    /**
     * Cleared while a building dialog is open, so a tap on the map does not walk the avatar.
     */
    public boolean selectionEnabled = true;

    /**
     * The sub-controllers are not kept in fields here. Each is given the shared controllers
     * collection.
     */
    public HoodMapViewController(MapViewActivity mapViewActivity, MapView mapView) {
        super(MapViewController.ControllerId.Hood, mapViewActivity, mapView);
        new HoodMainController(mapViewActivity, mapView, controllers);
        new JobInfoController(mapViewActivity, mapView, controllers);
        new HoodLayoutEditController(mapViewActivity, mapView, controllers);
        new RivalHoodController(mapViewActivity, mapView, controllers);
        new NeighborProfileController(mapViewActivity, mapView, controllers);
        new HoodExpansionController(mapViewActivity, mapView, controllers);
        new AcMapViewController(mapViewActivity, mapView, controllers);
    }

    @Override
    public Manipulator createManipulator(MotionEvent event) {
        MapObject mapObject = findObjectAt(event);

        // Only a hit on a MapSelectionOverlay is passed on as the selection. Any other hit is
        // passed as null.
        MapObject selection = mapObject instanceof MapSelectionOverlay ? mapObject : null;
        return new MapTapHandler(this, mapView, selection, event.getX(), event.getY(), event);
    }

    @Override
    public void onEnter(Object... args) {
        // Registers as the command runner and gives the building manager the activity before
        // starting it. reset and onExit leave entered true.
        CCMapCity.getInstance().setHoodCommandRunner(this);
        GameHolder.instance.map.mAreaView.reSort();
        final BuildingManager buildingManager = GameHolder.instance.buildingManager;
        buildingManager.mapActivity = activity;
        buildingManager.start();
        entered = true;
    }

    @Override
    public void onExit() {
        reset();
    }

    @Override
    public void reset() {
        // The manager may be absent. Clearing the command runner stops further commands from
        // reaching this controller.
        final BuildingManager manager = GameHolder.instance.buildingManager;
        if (manager != null) {
            manager.stop();
        }
        CCMapCity.getInstance().setHoodCommandRunner((UICommandRunner) null);
    }

    @Override
    public void run(UICommand command) {
        // Any Throwable from a command is caught and logged, so it never leaves run.
        try {
            command.run(activity);
        } catch (Throwable t) {
            android.util.Log.e("HoodMapViewController", "Hood command failed", t);
        }
    }
}
