/*
 * Handles the mode for visiting a neighbor's area. onEnter reads a NeighborInfo from the payload,
 * shows the neighbor views, relabels the nav and quest buttons, puts the neighbor's username in
 * the shield title, and resolves a title string for later. Map taps walk the avatar to the tapped
 * tile when it is walkable. Clicking the neighbor-mode view opens PersonProfileActivity with that
 * title and the type "ally" as extras. onExit hides the views and reset does nothing.
 */
package jp.talveren.rpgplus.game.controller;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.controller.manipulator.CameraManipulator;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.game.activities.map.CCMapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileActivity;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.PlayerMapObject;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.CCMapLocation;

public class NeighborHoodController extends MapViewController implements View.OnClickListener {

	private String title;

	public NeighborHoodController(MapViewActivity mapViewActivity, CCMapView cityView, Map<State, MapViewController> controllers) {
		super(State.Neighbor, mapViewActivity, cityView, controllers);
	}

	@Override
	protected Manipulator getManipulatorFor(MotionEvent initialEvent) {
		final CCMapObject found = findTargetFor(initialEvent);
		// The target only feeds the camera manipulator; onSelect ignores it and always tries to
		// move the avatar.
		final CCMapObject target = found instanceof PlayerMapObject ? (PlayerMapObject) found : null;

		return new CameraManipulator(mView, target, initialEvent.getX(), initialEvent.getY()) {
			public void onSelect(int tapCount) {
				PointF targetTile = IsoMath.projectFromPixelToGrid(mGrabX, mGrabY, mCamera);
				AreaModel playerArea = CCMapCity.getInstance().mAreaModel;
				// Same truncation and order as in the hood: grid y goes first, x second, so (3.7,
				// 5.2) becomes (5, 3).
				CCMapLocation dest = new CCMapLocation((int) targetTile.y, (int) targetTile.x);
				// Requires mAreaModel to be non-null here; an unwalkable tile ignores the tap.
				if (playerArea.mGrid.isWalkable(dest)) {
					playerArea.mAvatar.moveToSpecifiedLocation(dest);
				}
			}
		};
	}

	@Override
	public void onEnter(Object... payload) {
		// payload[0] must be a NeighborInfo, or the cast throws.
		NeighborInfo n = (NeighborInfo) payload[0];
		Resources r = mMapViewActivity.getResources();
		showViews(R.id.neighbor_mode);
		((TextView) findViewById(R.id.neighbor_mode_nav_label)).setText(R.string.map_view_back_to_yard);
		((ImageView) findViewById(R.id.neighbor_mode_nav_icon)).setImageResource(R.drawable.mapicon_neighborhood);
		// Registers this controller so clicks on neighbor_mode arrive in onClick.
		registerAsClickListener(new int[] { R.id.neighbor_mode });
		((TextView) findViewById(R.id.quest_mode_quests_label)).setText(R.string.map_view_visit_profile);
		((ImageView) findViewById(R.id.quest_mode_quests_icon)).setImageResource(R.drawable.mapicon_info);
		((TextView) findViewById(R.id.pop_shield_modal_title)).setText(r.getString(
				R.string.title_player_name_h1, n.mNeighbor.mUsername));
		// Resolved here so that onClick can pass it to the profile screen without reading
		// resources again.
		title = r.getString(R.string.map_view_neighbor_shield_title);
	}

	@Override
	public void onExit() {
		hideViews(R.id.neighbor_mode);
	}

	@Override
	public void reset() {
	}

	@Override
	public void onClick(View v) {
        int id = v.getId();
		switch (id) {
			// Only neighbor_mode is handled; clicks with any other id do nothing.
			case R.id.neighbor_mode:
				Intent intent = new Intent(mMapViewActivity, PersonProfileActivity.class);
				intent.putExtra("jp.talveren.rpgplus.extras.title", title);
				intent.putExtra("jp.talveren.rpgplus.extras.type", "ally");
				mMapViewActivity.startActivity(intent);
				break;
		}
	}
}
