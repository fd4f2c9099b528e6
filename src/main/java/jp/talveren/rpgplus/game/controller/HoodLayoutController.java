/*
 * Runs the move-and-rotate editing mode for one player map object. onEnter takes the object, and
 * optionally a different edit listener, snapshots its area and direction, swaps the map toolbar
 * for the layout views, and shows a position dialog above the object. A touch that starts on the
 * target drags it; other touches pan the camera, and a tap moves the target to the tapped spot.
 * The dialog hides during drags and reappears afterward. For a defense building, each move
 * recomputes which other buildings fall inside its defense radius and marks them. Accepting
 * commits the grid move from the snapshot; rejecting restores the snapshot.
 */
package jp.talveren.rpgplus.game.controller;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.controller.manipulator.CameraManipulator;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.controller.manipulator.PlayerObjectManipulator;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.popup.PositionHoodObjectDialog;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.PlayerMapObject;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.area.ProcessObjectMove;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.model.CCMapArea;
import jp.talveren.rpgplus.model.PlayerAreaEditListener;

public class HoodLayoutController extends MapViewController implements PlayerAreaEditListener {

	/**
	 * Buildings currently marked as covered; each entry also has a forced highlight and a
	 * protection icon, so removal must undo both.
	 */
	private final Set<CCMapPlayerBuilding> highlightedBuildings = new HashSet<CCMapPlayerBuilding>();
	private PositionHoodObjectDialog positionDialog;
	/**
	 * Snapshot taken with copy() in onEnter; it is the source area for the grid move on accept and
	 * the position restored on reject.
	 */
	private CCMapArea sOriginalArea;
	private String sOriginalDirection;
	/**
	 * Receives the dialog's accept or reject; it is this controller itself when onEnter gets a
	 * single argument.
	 */
	private PlayerAreaEditListener sEditListener;
	PlayerMapObject sTarget;

	public HoodLayoutController(MapViewActivity mapViewActivity, MapView cityView,
			Map<ControllerId, MapViewController> controllers) {
		super(ControllerId.HoodLayout, mapViewActivity, cityView, controllers);
	}

	/**
	 * Requires sTarget to be set; each call builds a new dialog and replaces the reference, so
	 * hide and refresh act on the latest one.
	 */
	final void showPositionDialog() {
		// Ensure that the target is onscreen before displaying the dialog
		RPGCamera.getInstance().centerCameraOver(sTarget);
		positionDialog = new PositionHoodObjectDialog(sTarget, this, activity, sEditListener);
		positionDialog.centerAbove(sTarget.getTopCenterPixels()).show();
	}

	final void hidePositionDialog() {
		if (positionDialog != null) {
			positionDialog.hide();
		}
	}

	/**
	 * Does nothing until the first dialog exists, e.g. during the 250 ms wait in onEnter;
	 * otherwise it re-shows the dialog and repositions it over the target's current top center.
	 */
	final void refreshPositionDialog() {
		if (positionDialog != null) {
			positionDialog.show();
			positionDialog.centerAbove(sTarget.getTopCenterPixels());
		}
	}

	private void clearHighlights() {
		for (CCMapPlayerBuilding b : highlightedBuildings) {
			b.setForceHighlight(false);
			b.removeProtectionIcon();
		}
		highlightedBuildings.clear();
	}

	/**
	 * Centers are in grid units: left is row plus half the height, right is column plus half the
	 * width. The radius is mItemDefenseIsoRadius minus 1, squared so it can be compared with
	 * squared distances. Example: radius 5 gives 16. A 2x2 defense at row 10, column 10 has center
	 * (11, 11). A 2x2 building at row 14, column 10 gets otherLeft 12.5 and otherTop 8.5; the
	 * point (12.5, 8.5) is 8.5 away squared, which is at most 16, so that building is marked.
	 */
	final void updateDefenseHighlights() {
		// Non-buildings and non-defense buildings return without touching any highlight.
		if (!(sTarget instanceof CCMapPlayerBuilding)) {
			return;
		}
		CCMapPlayerBuilding build = (CCMapPlayerBuilding) sTarget;
		if (build.mLocalPlayerBuilding.isDefense()) {
			CCMapArea selectedArea = build.mMapArea;
			float left = selectedArea.mLocation.mRow + selectedArea.mSize.mHeight / 2f;
			float right = selectedArea.mLocation.mColumn + selectedArea.mSize.mWidth / 2f;
			float radius = (float) build.mLocalPlayerBuilding.getBuilding().mItemDefenseIsoRadius - 1f;
			radius *= radius;
			AreaModel area = CCMapCity.getInstance().mAreaModel;
			for (CCMapObject obj : area.mAllObjects) {
				if (obj == build) {
					continue;
				}
				if (obj instanceof CCMapPlayerBuilding) {
					CCMapPlayerBuilding otherBuild = (CCMapPlayerBuilding) obj;
					CCMapArea otherArea = otherBuild.mMapArea;
					// Grows the other footprint by 1.5 on every side, hence the +3 on width and
					// height.
					float pad = 1.5f;
					float otherLeft = otherArea.mLocation.mRow - pad;
					float otherWidth = otherArea.mSize.mHeight + 3;
					float otherTop = otherArea.mLocation.mColumn - pad;
					float otherHeight = otherArea.mSize.mWidth + 3;
					float otherBottom = otherLeft + otherWidth;
					float otherRight = otherTop + otherHeight;
					// check the four corners and the four midpoints between the corners.
					// if any one of these points is within the radius, the defense unit
					// covers the building.
					boolean inRange = 
							distanceSquared(left, right, otherLeft, otherTop) <= radius ||
							distanceSquared(left, right, otherBottom, otherRight) <= radius ||
							distanceSquared(left, right, otherLeft, otherRight) <= radius ||
							distanceSquared(left, right, otherBottom, otherTop) <= radius ||
							distanceSquared(left, right, (otherBottom + otherBottom)/2, (otherTop + otherRight)/2) <= radius ||
							distanceSquared(left, right, (otherBottom + otherLeft)/2, (otherRight + otherRight)/2) <= radius ||
							distanceSquared(left, right, (otherLeft + otherLeft)/2, (otherRight + otherTop)/2) <= radius ||
							distanceSquared(left, right, (otherBottom + otherLeft)/2, (otherTop + otherTop)/2) <= radius;
					if (inRange) {
						highlightedBuildings.add(otherBuild);
						otherBuild.setForceHighlight(true);
						otherBuild.showProtectionIcon();
					} else if (highlightedBuildings.contains(otherBuild)) {
						otherBuild.setForceHighlight(false);
						otherBuild.removeProtectionIcon();
						highlightedBuildings.remove(otherBuild);
					}
				}
			}
		}
	}

	/**
	 * Squared Euclidean distance, which avoids a square root.
	 */
	private static float distanceSquared(float x1, float y1, float x2, float y2) {
		return (x2 - x1)*(x2 - x1) + (y2 - y1)*(y2 - y1);
	}

	@Override
	public Manipulator createManipulator(final MotionEvent initialEvent) {
		// Only a touch that starts on the current target drags it; the check is by reference.
		if (findObjectAt(initialEvent) == sTarget) {
			updateDefenseHighlights();
			return new PlayerObjectManipulator(sTarget, initialEvent.getX(), initialEvent.getY()) {
				@Override
				public void onDragStart() {
					//Hide the location dialog since it will be out of position while dragging.
					hidePositionDialog();
				}

				@Override
				public void onDragEnd() {
					refreshPositionDialog();
				}

				@Override
				public void drag(float dx, float dy) {
					// The superclass moves the object first, so the highlights are recomputed from
					// its new area on every drag step.
					super.drag(dx, dy);
					updateDefenseHighlights();
				}
			};
		}
		return new CameraManipulator(mapView, sTarget, initialEvent.getX(), initialEvent.getY()) {
			@Override
			public void onDragStart() {
				setPanAnimate(false);
				//Hide the location dialog since it will be out of position while dragging.
				hidePositionDialog();
			}

			@Override
			public void onDragEnd() {
				refreshPositionDialog();
			}

			@Override
			public void onTap(int tapCount) {
				// A tap away from the target relocates the target to the tap's screen point, then
				// re-anchors the dialog and highlights.
				sTarget.setLocationViaScreenCoords(initialEvent.getX(), initialEvent.getY());
				refreshPositionDialog();
				updateDefenseHighlights();
			}
		};
	}

	@Override
	public void onEnter(Object... buildingAndEditView) {
		// payload[0] must be a PlayerMapObject; mIsMoving is set true here and cleared in this
		// file only by onAcceptEdit.
		sTarget = (PlayerMapObject) buildingAndEditView[0];
		sTarget.mIsMoving = true;

		updateDefenseHighlights();

		CCMapCity.getInstance().mTempSelected = sTarget;
		// Only one or two arguments are allowed; any other count throws before the snapshot and
		// view swap happen.
		switch (buildingAndEditView.length) {
			case 1:
				sEditListener = this;
				break;
			case 2:
				sEditListener = (PlayerAreaEditListener) buildingAndEditView[1];
				break;
			default:
				throw new IllegalStateException("Unexpected payload format");
		}

		sOriginalArea = sTarget.mMapArea.copy();
		sOriginalDirection = sTarget.mIsoDirection;

		setEditViewsVisible(true);

		// If the render quad is ready, the dialog shows now; otherwise it shows after 250 ms
		// whether or not loading has finished.
		if (sTarget.mQuad != null && sTarget.mQuad.isReady()) {
			showPositionDialog();
		} else {
			//Delay showing the dialog to give the building time to load.
			Game.scheduler().runInUI(new Runnable() {
				@Override
				public void run() {
					showPositionDialog();
				}
			}, 250, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public void onExit() {
		// reset() reuses this path, so both clear the temp selection, the highlights, the dialog
		// and the view swap.
		CCMapCity.getInstance().mTempSelected = null;
		clearHighlights();
		hidePositionDialog();
		setEditViewsVisible(false);
	}

	@Override
	public void reset() {
		onExit();
	}

	public PlayerMapObject getTarget() {
		return sTarget;
	}

	@Override
	public void onAcceptEdit(PlayerMapObject tmpObjectHolder) {
		// Updates grid occupancy from the snapshot area to the target's current area, then hands
		// the holder, snapshot and original direction to ProcessObjectMove.
		CCMapCity.getInstance().mAreaModel.mGrid.move(sTarget, sOriginalArea, sTarget.mMapArea);
		new ProcessObjectMove(activity, tmpObjectHolder, sOriginalArea, sOriginalDirection);
		sTarget.mIsMoving = false;
	}

	@Override
	public void onRejectEdit(PlayerMapObject tmpObjectHolder) {
		// setGridLocation takes the column first, then the row.
		sTarget.setGridLocation(sOriginalArea.mLocation.mColumn, sOriginalArea.mLocation.mRow);
		sTarget.setNewDirection(sOriginalDirection);
	}

	private void setEditViewsVisible(boolean visible) {
		// When visible is true, four default views are hidden and the layout-mode view is shown;
		// false reverses this.
		int defaultVisibility = visible ? View.GONE : View.VISIBLE;
		int materialsVisibility = visible ? View.VISIBLE : View.GONE;
		findView(R.id.player_name_shield).setVisibility(defaultVisibility);
		findView(R.id.hood_layout_controller_id_0550).setVisibility(defaultVisibility);
		findView(R.id.btn_neighbors).setVisibility(defaultVisibility);
		findView(R.id.btn_house).setVisibility(defaultVisibility);
		findView(R.id.hood_layout_mode).setVisibility(materialsVisibility);
	}
}
