/*
 * Runs the map's layout-editing mode for one selected object. onEnter takes the object and an
 * optional edit listener. It records the object's placement and direction for undo, hides the
 * normal HUD, highlights buildings in range of a selected defense building, and opens a move
 * dialog once the sprite is ready. Touches on the selected object start a drag, which refreshes
 * the highlights, and other touches go to a generic touch action. onAcceptEdit commits the move on
 * the map grid, onRejectEdit restores the saved position and direction, and onExit clears the
 * highlights, hides the dialog and restores the HUD.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.PlayerAreaEditListener;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;

public class HoodLayoutEditController extends MapViewController implements PlayerAreaEditListener {
    /**
     * savedName holds the object's direction and savedPlacement its placement, both taken in
     * onEnter so that onRejectEdit can roll back and onAcceptEdit can pass the old state on.
     */
    public String savedName;
    public MapArea2 savedPlacement;
    public MapSelectionOverlay selectedObject;
    public BuildingMoveDialog infoDialog;
    public PlayerAreaEditListener listener;
    /**
     * Buildings this controller has marked as in defense range, tracked so that only these are
     * unmarked later by updateDefenseHighlights and onExit.
     */
    public final Set<BuildingSprite> highlightedObjects = new HashSet<BuildingSprite>();

    public HoodLayoutEditController(MapViewActivity activity, MapView canvas,
                                    Map<ControllerId, MapViewController> controllerPair) {
        super(ControllerId.HoodLayout, activity, canvas, controllerPair);
    }

    @Override
    public Manipulator createManipulator(final MotionEvent event) {
        // Only a touch that lands on the selected object drags it, and the highlights are
        // recomputed as the drag starts; any other touch goes to MapTouchAction along with the
        // current selection.
        MapObject target = findObjectAt(event);
        if (target == this.selectedObject) {
            updateDefenseHighlights();
            return new ObjectDragManipulator(this, this.selectedObject, event.getX(), event.getY());
        } else {
            return new MapTouchAction(this, mapView, this.selectedObject, event.getX(), event.getY(), event);
        }
    }

    @Override
    public void reset() {
    }

    /**
     * Highlights the buildings that lie within the defense radius of the selected building.
     */
    public final void updateDefenseHighlights() {
        // Only a selected defense building shows a range; any other selection returns early and
        // leaves existing highlights untouched.
        if (selectedObject instanceof BuildingSprite) {
            BuildingSprite selection = (BuildingSprite) selectedObject;
            if (!selection.buildingInstance.isDefense()) {
                return;
            }
            float c_row; // row of center of building
            float c_col; // col of center of building
            float radius;
            {
                float rowCenterTmp = selection.placement.location.mRow;
                float colCenterTmp = selection.placement.location.mColumn;

                float heightDiv2 = selection.placement.size.mHeight / 2.0f;
                float widthDiv2 = selection.placement.size.mWidth / 2.0f;
                // The center is the top-left tile plus half the footprint; for example, a 2x3
                // building at row 10, column 4 centers at (11, 5.5).
                c_row = rowCenterTmp + heightDiv2;
                c_col = colCenterTmp + widthDiv2;

                // squared, compared against squared distances
                radius = (float) selection.buildingInstance.building.mItemDefenseIsoRadius - 1;
                // Example: an iso radius of 6 becomes 5, squared to 25, so a test point counts
                // when it lies within 5 tiles of the center.
                radius = radius * radius;
            }

            // Scans every map object on each call, skipping the selection itself.
            for (MapObject obj : GameHolder.instance.map.mAllObjects) {
                if (obj == selection) {
                    continue;
                }
                if (obj instanceof BuildingSprite) {
                    BuildingSprite object = (BuildingSprite) obj;
                    // box around the object, widened by 1.5 tiles on each side
                    float o_top = object.placement.location.mRow - 1.5f;
                    // Widening by 1.5 tiles on both sides adds 3 to each dimension; a building 2
                    // tall at row 4 gives a box from row 2.5 to 7.5.
                    float o_bottom = o_top + object.placement.size.mHeight + 3;
                    float o_left = object.placement.location.mColumn - 1.5f;
                    float o_right = o_left + object.placement.size.mWidth + 3;

                    // corners and edge midpoints of the box
                    boolean inRange =
                            distanceSquared(c_row, c_col, o_top, o_left) <= radius ||
                                    distanceSquared(c_row, c_col, o_bottom, o_right) <= radius ||
                                    distanceSquared(c_row, c_col, o_top, o_right) <= radius ||
                                    distanceSquared(c_row, c_col, o_bottom, o_left) <= radius ||
                                    distanceSquared(c_row, c_col, (o_bottom + o_bottom) / 2, (o_left + o_right) / 2) <= radius ||
                                    distanceSquared(c_row, c_col, (o_bottom + o_top) / 2, (o_right + o_right) / 2) <= radius ||
                                    distanceSquared(c_row, c_col, (o_top + o_top) / 2, (o_left + o_right) / 2) <= radius ||
                                    distanceSquared(c_row, c_col, (o_bottom + o_top) / 2, (o_left + o_left) / 2) <= radius;
                    // In-range buildings are added and marked on every pass, and the set keeps
                    // them unique. Out-of-range buildings are reset only if this controller marked
                    // them, so other highlights are left alone.
                    if (inRange) {
                        highlightedObjects.add(object);
                        object.tileSprite.highlighted = true;
                        object.singleSlot = object.new Slot(R.drawable.hover_defense);
                    } else if (highlightedObjects.contains(object)) {
                        object.tileSprite.highlighted = false;
                        object.singleSlot = null;
                        highlightedObjects.remove(object);
                    }
                }
            }
        }
    }

    public MapSelectionOverlay getSelectedObject() {
        return selectedObject;
    }

    @Override
    public void onEnter(Object... payload) {
        // payload[0] must be the MapSelectionOverlay to edit; a missing element or a wrong type
        // throws before any state changes.
        this.selectedObject = (MapSelectionOverlay) payload[0];
        this.selectedObject.mHasOutline = true;
        updateDefenseHighlights();

        GameHolder.instance.editObject = this.selectedObject;
        // With one element, this controller handles accept and reject itself; a second element
        // supplies an external listener. Any other length throws after the selection and
        // highlights are already set.
        switch (payload.length) {
            case 1:
                listener = this;
                break;
            case 2:
                listener = (PlayerAreaEditListener) payload[1];
                break;
            default:
                throw new IllegalStateException("Unexpected payload format");
        }

        // Taken before any dragging, so it holds the pre-edit position that onRejectEdit and
        // onAcceptEdit rely on.
        savedPlacement = this.selectedObject.placement.copy();
        savedName = this.selectedObject.mDirection;

        setHudHidden(true);
        // If the sprite is missing or not ready, a runnable is posted on the network manager's
        // handler 250 ms later instead of opening the dialog now.
        if (this.selectedObject.tileSprite == null || !this.selectedObject.tileSprite.ready) {
            // wait for the sprite to get loaded so we can zoom the camera in on it
            GameServices.getNetworkManager().handler.postDelayed(new DeferredCallRunnable(this), TimeUnit.MILLISECONDS.convert(250, TimeUnit.MILLISECONDS));
        } else {
            openInfoDialog();
        }
    }

    @Override
    public void onExit() {
        GameHolder.instance.editObject = null;
        // Unmarks every building highlighted in this session, then empties the set so the next
        // session starts fresh.
        for (BuildingSprite object : highlightedObjects) {
            object.tileSprite.highlighted = false;
            object.singleSlot = null;
        }
        highlightedObjects.clear();
        if (infoDialog != null) {
            infoDialog.hide();
        }
        // restore the visibility of the UI elements we hid
        setHudHidden(false);
    }

    @Override
    public void onAcceptEdit(final MapSelectionOverlay selection) {
        // Moves the entity on the grid from the saved placement to the current one;
        // BuildingMoveCallback is then built with the saved placement and direction and is not
        // kept.
        GameHolder.instance.map.mGrid.moveEntity(selectedObject, savedPlacement,
                selectedObject.placement
        );

        new BuildingMoveCallback(activity, selection, savedPlacement, savedName);
        selectedObject.mHasOutline = false;
    }

    @Override
    public void onRejectEdit(final MapSelectionOverlay selection) {
        // undo any temporary changes we made
        selectedObject.moveTo(
                savedPlacement.location.mColumn, savedPlacement.location.mRow);
        // moveTo takes the column before the row, the reverse of the row/column order used in the
        // rest of this class.
        selectedObject.setDirection(savedName);
    }

    /**
     * Show/hide all non-custom-edit UI elements.
     */
    public final void setHudHidden(boolean hide) {
        // Hiding uses GONE, so the HUD views give up their layout space. The instruction text
        // always gets the opposite visibility, so only one of the two sets shows.
        int viz = hide ? View.GONE : View.VISIBLE;
        activity.findViewById(R.id.bottom_right_icons_linearlayout).setVisibility(viz);
        activity.findViewById(R.id.include_area_info_bar).setVisibility(viz);
        activity.findViewById(R.id.hud_linearlayout).setVisibility(viz);
        activity.findViewById(R.id.top_left_icons_linearlayout).setVisibility(viz);
        activity.findViewById(R.id.top_right_icons_linearlayout).setVisibility(viz);

        viz = !hide ? View.GONE : View.VISIBLE;
        activity.findViewById(R.id.hood_layout_instr_textview).setVisibility(viz);
    }

    public final void openInfoDialog() {
        // Centers the camera, then builds a new dialog on each call, replacing any earlier
        // infoDialog, and moves it to the object's bounds before showing it.
        GameServices.camera.centerCameraOver(selectedObject);
        infoDialog = new BuildingMoveDialog(selectedObject, this, activity, listener);
        infoDialog.moveTo(selectedObject.getBounds()).show();
    }

    /**
     * Squared Euclidean distance without a square root; for example, (0,0) to (3,4) gives 25,
     * which matches a radius of 5 once squared.
     */
    public static float distanceSquared(float x1, float y1, float x2, float y2) {
        float a = x2 - x1;
        float b = y2 - y1;
        return a * a + b * b;
    }

    /**
     * Does nothing until a dialog has been opened; this helper shows the dialog and then moves it
     * to the object's current bounds.
     */
    public static void showInfoDialog(HoodLayoutEditController controller) {
        if (controller.infoDialog != null) {
            controller.infoDialog.show();
            controller.infoDialog.moveTo(controller.selectedObject.getBounds());
        }
    }

    public static void hideDialog(HoodLayoutEditController controller) {
        if (controller.infoDialog != null) {
            controller.infoDialog.hide();
        }
    }
}
