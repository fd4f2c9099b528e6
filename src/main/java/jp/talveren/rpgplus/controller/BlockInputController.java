/*
 * Map-view controller for the BlockInput state: it registers under State.BlockInput in the shared
 * state map and takes no action on entry, exit or reset.
 */
package jp.talveren.rpgplus.controller;

import android.view.MotionEvent;

import java.util.Map;

import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.game.activities.map.CCMapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;
import jp.talveren.rpgplus.game.controller.MapViewController.State;

public class BlockInputController extends MapViewController {
    @Override
    public void reset() {
        onExit();
    }

    public BlockInputController(MapViewActivity activity, CCMapView mapView, Map<State, MapViewController> allStates) {
        super(State.BlockInput, activity, mapView, allStates);
    }

    @Override
    protected Manipulator getManipulatorFor(MotionEvent event) {
        return null;
    }

    @Override
    public void onEnter(Object... previousState) {
    }

    @Override
    public void onExit() {
    }

}
