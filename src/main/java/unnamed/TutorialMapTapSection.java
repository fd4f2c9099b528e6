/*
 * Tutorial step on the map screen that points the player to the main menu. If the map already has
 * barracks, the step registers at once and shows nothing. Otherwise it shows the store prompt,
 * hides the HUD, makes sure the menu button is enabled, and places an arrow tooltip at that
 * button. `getStepName` returns this step's fixed key.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TutorialMapTapSection extends PopupHelper {

    /**
     * A tutorial step that runs on MapViewActivity.
     */
    public TutorialMapTapSection(int step) {
        super(step);
        activityClass = MapViewActivity.class;
        activated = false;
    }

    @Override
    public void onActivate(Activity activity) {
        super.onActivate(activity);

        // If the barracks already exist, this section advances at once and shows nothing.
        if (GameHolder.instance.map.findBarracks()!=null) {
            register();
            return;
        }

        showPopup(activity, R.string.tutorial_great_now_lets_visit_the_store, 1);

        MapViewActivity mapActivity = (MapViewActivity) activity;
        // The cast requires that this step is only activated on a `MapViewActivity`, the class set
        // in the constructor.
        mapActivity.setHudVisible(false);

        View menu = mapActivity.getMainMenuButton();
        ItemUtils.setEnabledState(menu, true);

        ArrowTooltipPopup tooltip = new ArrowTooltipPopup(activity);

        // Both offsets are zero, so the tooltip sits where `positionPopup` places it for the menu
        // button, with no extra shift.
        positionPopup(tooltip, menu, 0, 0);
    }

    @Override
    public String getStepName() {
        return "TutorialSectionTapMenu";
    }
}
