/*
 * Lets the player reposition one of their objects. onEnter takes the object, snapshots its area
 * and direction, hides the HUD, centres the camera and opens a PositionHoodObjectDialog above it.
 * Dragging the object moves it, dragging elsewhere pans the camera, and tapping elsewhere jumps
 * the object to that spot. The dialog is hidden during any drag and re-placed afterwards. When the
 * object is a building, other buildings within its defence radius are highlighted and tracked in
 * defenseArea, and onExit undoes this. Accepting commits the move from the snapshot area to the
 * current one; rejecting restores the snapshot.
 */
package com.lorsarix.crimecity.controller;

import android.view.MotionEvent;
import android.view.View;

import com.lorsarix.crimecity.activities.map.CCMapView;
import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.controller.manipulator.CameraManipulator;
import com.lorsarix.crimecity.controller.manipulator.Manipulator;
import com.lorsarix.crimecity.controller.manipulator.PlayerObjectManipulator;
import com.lorsarix.crimecity.controller.popup.PositionHoodObjectDialog;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.PlayerMapObject;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapArea;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.PlayerAreaEditListener;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.ProcessObjectMove;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;

public class HoodLayoutController extends MapViewController implements PlayerAreaEditListener {

    private PositionHoodObjectDialog mDialog;
    /**
     * The object being placed. Between onEnter and onExit it stays marked as moving and is the
     * city's mTempSelected.
     */
    private PlayerMapObject mTarget;
    /**
     * Snapshot of the target's area taken on entry. It is the old area when accepting and the
     * restore point when rejecting.
     */
    private CCMapArea mTargetArea;
    private String mTargetDirection;
    /**
     * Buildings currently highlighted as protected by the target, which is exactly the set that
     * must be un-highlighted later.
     */
    private final Set<CCMapPlayerBuilding> defenseArea = new HashSet<CCMapPlayerBuilding>();

    /**
     * Listener given to the dialog. It is this controller unless onEnter received a second
     * argument.
     */
    private PlayerAreaEditListener mEditListener;

    public HoodLayoutController(MapViewActivity activity, CCMapView view,
            Map<State, MapViewController> controllers) {
        super(State.HoodLayout, activity, view, controllers);
    }

    @Override
    public void onEnter(Object... args) {
        mTarget = (PlayerMapObject) args[0];
        mTarget.mIsMoving = true;
        computeDefenseArea();
        CCMapCity.getInstance().mTempSelected = mTarget;

        // The payload is either (object) or (object, listener). Any other argument count throws.
        switch (args.length) {
            case 1:
                mEditListener = this;
                break;
            case 2:
                mEditListener = (PlayerAreaEditListener) args[1];
                break;
            default:
                throw new IllegalStateException("Unexpected payload format");
        }

        // The snapshot must be taken here, before any drag or tap changes the target's area or
        // direction.
        mTargetArea = mTarget.mMapArea.copy();
        mTargetDirection = mTarget.mIsoDirection;
        setDecorationsVisibility(true);

        // If the quad is missing or not ready, the same work runs once after 250 ms on the UI
        // thread, with no further check.
        if (mTarget.mQuad != null && mTarget.mQuad.isReady())
            centerCameraAndShowDialog();
        else
            Game.scheduler().runInUI(new Runnable() {

                @Override
                public void run() {
                    centerCameraAndShowDialog();
                }
            }, 250, TimeUnit.MILLISECONDS);
    }

    private void centerCameraAndShowDialog() {
        CCCamera.getInstance().centerCameraOver(mTarget);
        mDialog = new PositionHoodObjectDialog(mTarget, this, mMapViewActivity, mEditListener);
        mDialog.centerAbove(mTarget.getTopCenterPixels()).show();
    }

    @Override
    public void onExit() {
        // Teardown mirrors onEnter. It clears the selection and moving flag, releases the temp
        // selection, removes highlights, hides the dialog and restores the HUD.
        mTarget.unselect();
        mTarget.mIsMoving = false;
        CCMapCity.getInstance().mTempSelected = null;
        clearDefenseArea();
        hideMovePopup();
        setDecorationsVisibility(false);
    }

    @Override
    public void onAcceptEdit(PlayerMapObject obj) {
        // The grid is updated from the snapshot area to the object's current area before
        // ProcessObjectMove receives the snapshot and the original direction.
        CCMapCity.getInstance().mAreaModel.mGrid.move(mTarget, mTargetArea, mTarget.mMapArea);
        new ProcessObjectMove(mMapViewActivity, obj, mTargetArea, mTargetDirection);
        mTarget.mIsMoving = false;
    }

    @Override
    public void onRejectEdit(PlayerMapObject obj) {
        // Rolls the object back to the snapshot's column, row and original direction. The grid is
        // not changed here.
        mTarget.setGridLocation(mTargetArea.mLocation.mColumn, mTargetArea.mLocation.mRow);
        mTarget.setNewDirection(mTargetDirection);
    }

    @Override
    protected Manipulator getManipulatorFor(MotionEvent event) {
        final CCMapObject target = findTargetFor(event);
        Manipulator manipulator;
        // Uses identity comparison, so only a touch that hits the object being placed drags it.
        // Everything else gets a camera manipulator.
        if (target == mTarget) {
            // Refreshed at touch-down so the highlights match the object's current position before
            // dragging starts.
            computeDefenseArea();
            manipulator = new PlayerObjectManipulator(mTarget, event.getX(), event.getY()) {
                @Override
                public void onDragStart() {
                    hideMovePopup();
                }

                @Override
                public void onDragStop() {
                    postionMovePopup();
                }

                @Override
                protected void drag(float x, float y) {
                    super.drag(x, y);
                    // Defence highlights are recomputed after every drag step, so they follow the
                    // object as it moves.
                    computeDefenseArea();
                }
            };

        } else {
            manipulator = new CameraManipulator(mView, mTarget, event.getX(), event.getY()) {
                @Override
                public void onDragStart() {
                    setPanAnimate(false);
                    hideMovePopup();
                }

                @Override
                public void onDragStop() {
                    postionMovePopup();
                }

                @Override
                public void onSelect(int taps) {
                    // A tap elsewhere moves the target to the tapped screen point, taken from the
                    // event captured when this manipulator was created.
                    HoodLayoutController.this.mTarget.setLocationViaScreenCoords(event.getX(), event.getY());
                    postionMovePopup();
                    computeDefenseArea();
                }
            };
        }
        return manipulator;
    }

    private void setDecorationsVisibility(boolean hide) {

        // hide true hides the HUD and shows the layout instructions; false does the reverse.
        int targetVisibility = hide ? View.GONE : View.VISIBLE;

        findViewById(R.id.bottom_right_icons_linearlayout).setVisibility(targetVisibility);
        findViewById(R.id.include_area_info_bar).setVisibility(targetVisibility);
        findViewById(R.id.hud_linearlayout).setVisibility(targetVisibility);
        findViewById(R.id.top_left_icons_linearlayout).setVisibility(targetVisibility);

        targetVisibility = hide ? View.VISIBLE : View.GONE;

        findViewById(R.id.hood_layout_instr_textview).setVisibility(targetVisibility);

    }

    private void hideMovePopup() {
        if (mDialog != null)
            mDialog.hide();
    }

    private void postionMovePopup() {
        // Re-shows the dialog and re-anchors it above the object's current top centre. Nothing
        // happens before the first dialog exists.
        if (mDialog != null) {
            mDialog.show();
            mDialog.centerAbove(mTarget.getTopCenterPixels());
        }
    }

    public PlayerMapObject getTarget() {
        return mTarget;
    }

    private void computeDefenseArea() {
        // Only buildings have a defence area. For other objects the set is left as it is.
        if (!(mTarget instanceof CCMapPlayerBuilding))
            return;

        CCMapPlayerBuilding selected = (CCMapPlayerBuilding) mTarget;
        CCMapArea selectedArea = selected.mMapArea;
        // This is the centre of the target's footprint in grid units, with rows on the first axis
        // and columns on the second. For example, row 6, column 6 and size 2x2 give (7, 7).
        float cx = selectedArea.mLocation.mRow + selectedArea.mSize.mHeight / 2f;
        float cy = selectedArea.mLocation.mColumn + selectedArea.mSize.mWidth / 2f;
        // The defence radius is reduced by one tile and then squared. A radius of 5 becomes 4 and
        // is compared as 16.
        float radius = selected.mBuilding.mItemDefenseIsoRadius - 1;

        radius = radius * radius; // we'll use square distances to avoid doing square roots

        for (CCMapObject object : CCMapCity.getInstance().mAreaModel.mAllObjects) {
            if (object == selected)
                continue;

            if (object instanceof CCMapPlayerBuilding) {
                CCMapPlayerBuilding building = (CCMapPlayerBuilding) object;
                CCMapArea mapArea = building.mMapArea;
                // Each other building's footprint is grown by 1.5 tiles on every side. A 2x2
                // building at row 10, column 10 becomes the box from (8.5, 8.5) to (13.5, 13.5).
                float x = mapArea.mLocation.mRow - 1.5f;
                float y = mapArea.mLocation.mColumn - 1.5f;
                float w = mapArea.mSize.mHeight + 3;
                float h = mapArea.mSize.mWidth + 3;

                float tcx = x;
                float tcy = y;
                float bcx = x + w;
                float bcy = y + h;
                float lcx = x;
                float lcy = y + h;
                float rcx = x + w;
                float rcy = y;

                // The building is defended if any corner or side midpoint is within the
                // radius of the selected structure
                boolean isWithinArea = (sqrDist(cx, cy, tcx, tcy) <= radius ||
                        sqrDist(cx, cy, bcx, bcy) <= radius
                        || sqrDist(cx, cy, lcx, lcy) <= radius ||
                        sqrDist(cx, cy, rcx, rcy) <= radius
                        || sqrDist(cx, cy, (rcx + bcx) / 2f, (rcy + bcy) / 2f) <= radius
                        || // These
                           // are
                           // the
                           // midpoints
                        sqrDist(cx, cy, (lcx + bcx) / 2f, (lcy + bcy) / 2f) <= radius
                        ||
                        sqrDist(cx, cy, (lcx + tcx) / 2f, (lcy + tcy) / 2f) <= radius
                        || sqrDist(cx, cy, (rcx + tcx) / 2f, (rcy + tcy) / 2f) <= radius
                        );

                // Using centre (7, 7) and squared radius 16 from the examples above, corner (8.5,
                // 8.5) is 2.25 + 2.25 = 4.5 away, so that building counts as defended.
                if (isWithinArea) {
                    // Re-adding to the set changes nothing, but the highlight and protection icon
                    // calls run again on every recompute.
                    defenseArea.add(building);
                    building.setForceHighlight(true);
                    building.showProtectionIcon();
                    continue;
                }

                // Only buildings that were marked before are un-highlighted, so buildings never in
                // range are left untouched.
                if (defenseArea.contains(building)) {
                    building.setForceHighlight(false);
                    building.removeProtectionIcon();
                    defenseArea.remove(building);
                }

            }
        }
    }

    private void clearDefenseArea() {
        // Undoes every highlight this controller applied, then empties the set so the next entry
        // starts with none.
        for (CCMapPlayerBuilding building : defenseArea) {
            building.setForceHighlight(false);
            building.removeProtectionIcon();
        }
        defenseArea.clear();
    }

    /**
     * Returns the squared Euclidean distance. For example, (7, 7) to (8.5, 8.5) gives 4.5.
     */
    private static float sqrDist(float x1, float y1, float x2, float y2) {
        float xd = x2 - x1;
        float yd = y2 - y1;
        return xd * xd + yd * yd;
    }
}
