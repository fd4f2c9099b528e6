/*
 * Sets up the map screen HUD while a neighbor's area is shown and turns taps on the map into
 * AvatarTapMove manipulators. onEnter takes a NeighborInfo as its first parameter. It shows and
 * wires the profile button, sets header and footer texts and icons, and stores the profile title.
 * onClick later passes that title to PersonProfileActivity, so onEnter must run before a click.
 * onExit hides the button again.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;

/**
 * Map controller for a neighbor's area.
 */

public class NeighborProfileController extends MapViewController implements View.OnClickListener {

    /**
     * Set by onEnter and null before it runs, so a click before onEnter would send a null title
     * extra.
     */
    public String profileTitle;

    public NeighborProfileController(MapViewActivity activity, MapView mapView, Map<ControllerId, MapViewController> registry) {
        // Passes ControllerId.Neighbor together with the shared registry to the superclass.
        super(ControllerId.Neighbor, activity, mapView, registry);
    }

    @Override
    public void reset() {
        // This controller keeps no state between visits, so do nothing.
    }

    /**
     * @param event touch event on the map view
     * @return manipulator for the touched object
     */
    @Override
    public Manipulator createManipulator(MotionEvent event) {
        // Only selection overlays are handed on to the manipulator
        MapObject at = findObjectAt(event);
        // Any other object, or no object, becomes null, so AvatarTapMove receives either a
        // selection overlay or nothing.
        if (!(at instanceof MapSelectionOverlay)) {
            at = null;
        }

        return new AvatarTapMove(this, mapView, at, event.getX(), event.getY());
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the profile button are ignored.
        if (v.getId() == R.id.player_profile_button) {
            Intent intent = new Intent(activity, PersonProfileActivity.class);
            intent.putExtra("jp.talveren.rpgplus.extras.title", profileTitle);
            // The type extra is always "ally", while the title is the string stored by onEnter.
            intent.putExtra("jp.talveren.rpgplus.extras.type", "ally");
            activity.startActivity(intent);
        }
    }

    @Override
    public void onEnter(Object... parameters) {
        // Precondition: parameters[0] must be a NeighborInfo, or the cast or the index access
        // throws.
        NeighborInfo info = (NeighborInfo) parameters[0];
        Resources resources = activity.getResources();

        // Initialize game HUD header
        showViews(new int[]{R.id.player_profile_button});

        ((TextView) findView(R.id.player_profile_textview)).setText(R.string.mafia_friends_profile);
        ((ImageView) findView(R.id.player_profile_imageview)).setImageResource(R.drawable.hud_friend);
        // Registers this controller as the button's listener, so its clicks arrive in onClick
        // above.
        setClickListeners(this, new int[]{R.id.player_profile_button});

        // Initialize footer
        ((TextView) findView(R.id.move_area_textview)).setText(R.string.mapview_tv_hood);
        ((ImageView) findView(R.id.move_area_imageview)).setImageResource(R.drawable.map_to_my_base2x);

        // Set the header text
        ((TextView) findView(R.id.area_name_textview)).setText(resources.getString(R.string.mafia_ones_hood, info.mNeighbor.mUsername));

        // Set player profile title
        profileTitle = resources.getString(R.string.mafia_friend_profile);
    }

    @Override
    public void onExit() {
        // Only the button is hidden; the texts and images set in onEnter are not reset here.
        hideViews(new int[]{R.id.player_profile_button});
    }
}
