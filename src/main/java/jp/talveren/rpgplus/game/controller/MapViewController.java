/*
 * Base state machine for the map screen's input controllers: controllers register in a shared map
 * keyed by ControllerId, and transitionTo calls onExit on the current one, then onEnter on the
 * target, then installs the target on the MapView. onTouch turns raw touches into either a
 * per-touch Manipulator (one finger) or camera zoom (two-finger pinch). When a touch goes down,
 * createManipulator asks findObjectAt for the object under the finger, in world coordinates. Tap
 * counting, pinch baseline and the enabled flag are per-controller state kept between events, and
 * clearManipulators resets it on exit.
 */
package jp.talveren.rpgplus.game.controller;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import jp.talveren.rpgplus.game.model.area.AreaModel;
import unnamed.AreaScene;
import unnamed.CameraDragManipulator;
import unnamed.GameHolder;
import unnamed.GameServices;
import unnamed.MapGestureHandler;
import unnamed.MapLootItem;
import unnamed.MapObject;
import unnamed.MapSelectionOverlay;
import unnamed.TexturedQuad;
import unnamed.ThrottledClickListenerWrapper;
import unnamed.TutorialManager;
import unnamed.TileMath;

/**
 * This class serves to abstract out input handlers that store data as well as common FSM to make a Hood Map extensible.
 */
public abstract class MapViewController {

    /**
     * Manipulator for the touch in progress; set on a one-finger ACTION_DOWN and cleared on
     * ACTION_UP.
     */
    public Manipulator activeManipulator;
    /**
     * Manipulator of the previous touch that ended idle; its target is compared with the next idle
     * touch's target to count repeated taps.
     */
    public Manipulator lastManipulator;
    /**
     * Tap count passed to onTouchEnd; it alternates 1, 2, 1, 2 while idle touches hit the same
     * target and drops back to 1 on a new target.
     */
    public int tapState;
    /**
     * When false, findObjectAt returns null without hit-testing.
     */
    public boolean inputEnabled = true;
    /**
     * Finger distance seen on the previous pinch move; 0 means no baseline yet, so the next
     * two-finger move only records one.
     */
    public float lastPinchDistance;
    /**
     * Zoom step of the previous pinch move, used to ignore a step whose sign differs from the one
     * before.
     */
    public float lastZoomDelta;

    public final ControllerId controllerId;
    public final MapViewActivity activity;
    public final MapView mapView;
    public final Map<ControllerId, MapViewController> controllers;

    /**
     * Every controller built with the same map can reach the others through transitionTo; a second
     * controller with the same id replaces the first in the map.
     */
    public MapViewController(ControllerId controllerId, MapViewActivity activity, MapView mapView, Map<ControllerId, MapViewController> controllers) {
        this.controllerId = controllerId;
        this.activity = activity;
        this.mapView = mapView;
        this.controllers = controllers;
        this.controllers.put(controllerId, this);
    }

    public abstract void onEnter(Object... data);

    public abstract void onExit();

    /**
     * Creates a fresh map for the root handler and always registers it under Hood, whatever
     * controllerId is.
     */
    public MapViewController(ControllerId controllerId, MapViewActivity activity, MapView mapView) {
        this.controllerId = controllerId;
        this.activity = activity;
        this.mapView = mapView;
        controllers = new EnumMap<ControllerId, MapViewController>(ControllerId.class);
        controllers.put(ControllerId.Hood, this);
    }

    /**
     * Transition to the handler registered for the given type.
     */
    public void transitionTo(ControllerId newType, Object... data) {
        // The lookup runs before onExit, so a missing target throws IllegalStateException and
        // leaves the current controller fully in place.
        MapViewController handler = controllers.get(newType);
        if (handler == null) {
            String failure = "Failed Handler Transition from view: " + mapView.getName() + " handler: " + controllerId + " to target: " + newType;
            throw new IllegalStateException("Failed transition from handler " + controllerId + " to non-existent target: " + newType);
        }

        String transition = "Transitioning from handler: " + controllerId + " to target: " + newType;
        // The order matters: the old controller exits before the new one enters, and the view
        // switches only after onEnter has run.
        onExit();
        handler.onEnter(data);
        mapView.setController(handler);
    }

    public View findView(int resId) {
        return activity.findViewById(resId);
    }

    public void setText(int resId, String text) {
        ((TextView) findView(resId)).setText(text);
    }

    public void setTextRes(int resId, int textId) {
        ((TextView) findView(resId)).setText(textId);
    }

    public void setImageRes(int resId, int drawableId) {
        ((ImageView) findView(resId)).setImageResource(drawableId);
    }

    /**
     * A separate ThrottledClickListenerWrapper is built for each id, all wrapping the same
     * listener.
     */
    public void setClickListeners(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            findView(id).setOnClickListener(new ThrottledClickListenerWrapper(this, listener));
        }
    }

    public void hideViews(int... ids) {
        for (int id : ids) {
            findView(id).setVisibility(View.GONE);
        }
    }

    public void showViews(int... ids) {
        for (int id : ids) {
            findView(id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the remaining manipulators, so that touches cannot continue to occur
     * if the handler has been transitioned out of.
     */
    public void clearManipulators() {
        // Both fields end up null, so a later ACTION_UP or ACTION_MOVE finds no manipulator to
        // drive.
        if (lastManipulator != null) {
            lastManipulator.onReset();
            lastManipulator = null;
        }
        if (activeManipulator != null) {
            activeManipulator.onReset();
            activeManipulator = null;
        }
    }

    /**
     * getAction is compared unmasked, and each case branches on the pointer count: one pointer
     * drives the manipulator, more pointers drive the pinch zoom. Always returns true, so the
     * event counts as consumed.
     */
    public boolean onTouch(MotionEvent event) {
        RPGCamera camera = GameServices.camera;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    activeManipulator = createManipulator(event);
                } else {
                    lastPinchDistance = 0;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (event.getPointerCount() == 1) {
                    if (activeManipulator != null) {
                        // Only an idle manipulator, one whose touch the manipulator still treats
                        // as a tap, counts toward tapState; a non-idle one is still told the touch
                        // ended, with the unchanged tapState.
                        if (activeManipulator.isIdle()) {
                            if (lastManipulator != null) {
                                if (lastManipulator.getTarget() == activeManipulator.getTarget()) {
                                    // Same target again: 1 becomes 2 and 2 becomes 1, so a third
                                    // tap counts as a first tap again.
                                    tapState = (tapState % 2) + 1;
                                } else {
                                    tapState = 1;
                                    // A tap on a different target resets the previous manipulator
                                    // before it is replaced.
                                    lastManipulator.onReset();
                                }
                            } else {
                                tapState = 1;
                            }
                            lastManipulator = activeManipulator;
                        }
                        activeManipulator.onTouchEnd(tapState);
                        activeManipulator = null;
                    }
                } else {
                    lastPinchDistance = 0;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    if (activeManipulator != null) {
                        activeManipulator.onTouchMove(event.getX(), event.getY());
                    }
                } else {
                    float xDif = event.getX(0) - event.getX(1);
                    float yDif = event.getY(0) - event.getY(1);
                    // Finger distance in pixels, rounded to a whole number, e.g. fingers 120 apart
                    // in x and 160 in y give 200.
                    float distance = Math.round(Math.sqrt(xDif * xDif + yDif * yDif));

                    if (lastPinchDistance == 0) {
                        lastZoomDelta = 0;
                        lastPinchDistance = distance;
                    } else {
                        // A 320-pixel change in distance would be one zoom unit, e.g. 200 to 216
                        // pixels gives 0.05.
                        float zoomDelta = (distance - lastPinchDistance) / 320;
                        // The step is applied only if it keeps the previous step's sign (or there
                        // was none) and is below 0.1 in size, i.e. under 32 pixels of change; a
                        // jump from 200 to 240 gives 0.125 and is skipped, though it still becomes
                        // lastZoomDelta.
                        if ((lastZoomDelta == 0 || (lastZoomDelta < 0 ? zoomDelta < 0 : zoomDelta > 0))
                                && zoomDelta > -.1f && zoomDelta < .1f) {
                            camera.zoom(zoomDelta);
                            camera.validateCamera();
                        }
                        lastZoomDelta = zoomDelta;
                    }
                    lastPinchDistance = distance;
                }
                // Set on every move, whether it came from one finger or from a pinch.
                camera.mUnderDirectControl = true;
                break;
        }
        return true;
    }

    public abstract void reset();

    /**
     * Sets whether touch input for map objects should be enabled.
     */
    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    /**
     * Return the map object under the given motion event, or null if there isn't one.
     *
     * @param event
     * @return map object, or null
     */
    public MapObject findObjectAt(MotionEvent event) {
        if (!inputEnabled) {
            return null;
        }

        RPGCamera camera = GameServices.camera;
        // Screen point to world point: the pixel is mapped by TileMath, shifted by the camera
        // offset, then divided by zoom; y is taken from sTop downward, flipping the axis.
        float worldX = (TileMath.pixelXToWorld(event.getX()) - camera.mX) / camera.mZoom;
        float worldY = (RPGPlusApplication.sTop - TileMath.pixelYToWorld(event.getY()) - camera.mY) / camera.mZoom;

        GameHolder gameHolder = GameHolder.instance;
        AreaScene area = gameHolder.map;
        if (area == null) {
            return null;
        }

        // Loot items are checked first, with strict bounds, and the first hit wins, before any
        // other object is considered.
        synchronized (area.mAreaView.objects) {
            for (MapLootItem loot : area.mAreaView.objects) {
                TexturedQuad tu = loot.tileSprite;
                if (tu != null) {
                    if (worldX > tu.left && worldX < tu.right && worldY > tu.bottom && worldY < tu.top) {
                        return checkTutorialTarget(loot);
                    }
                }
            }
        }

        MapObject selection = gameHolder.editObject;
        // The object in edit wins next, and is returned without the tutorial filter.
        if (selection != null && selection.contains2(worldX, worldY)) {
            return selection;
        }

        float bestDistance = Float.MAX_VALUE;
        MapObject bestObject = null;
        int bestPreference = -1;
        synchronized (area.mAllObjects) {
            for (MapObject object : area.mAllObjects) {
                float d = object.hitDistance2(worldX, worldY);
                // hitDistance2 returns Float.MAX_VALUE for a miss. Among hits, a higher select
                // preference always wins, and the smaller distance only breaks ties; e.g.
                // preference 2 at distance 9 beats preference 1 at distance 1.
                if (d != Float.MAX_VALUE) {
                    int preference = object.getSelectPreference2();
                    if (preference > bestPreference) {
                        bestPreference = preference;
                        bestObject = object;
                        bestDistance = d;
                    }
                    else if (preference == bestPreference && d < bestDistance) {
                        bestObject = object;
                        bestDistance = d;
                    }
                }
            }
        }

        return checkTutorialTarget(bestObject);
    }

    /**
     * Filters the provided tile based on the current tutorial step.
     *
     * @param targetedTile
     * @return targetedTile, if the filter passes; otherwise, return null to prevent the tile from being touched.
     */
    public final MapObject checkTutorialTarget(MapObject targetedTile) {
        TutorialManager tutorial = TutorialManager.INSTANCE;
        // While a tutorial is running, only a target the current step's isEnd accepts passes; any
        // other becomes null. With no tutorial the target passes unchanged, null included.
        return (tutorial.started && !tutorial.currentStep.isEnd(targetedTile)) ? null : targetedTile;
    }

    public Manipulator createManipulator(MotionEvent event) {
        MapObject selectedTile = findObjectAt(event);
        // A selection overlay under the finger gets a CameraDragManipulator; anything else, null
        // included, gets a MapGestureHandler for the touch point.
        if (selectedTile instanceof MapSelectionOverlay) {
            return new CameraDragManipulator((MapSelectionOverlay) selectedTile, event.getX(), event.getY());
        }
        return new MapGestureHandler(mapView, null, event.getX(), event.getY());
    }

    /**
     * A enumeration to represent the restricted set of transitionable types.
     */
    public enum ControllerId {
        Hood,
        Area,
        HoodLayout,
        BlockInput,
        RivalHood,
        Neighbor,
        Expansion,
        AcMap,
    }
}
