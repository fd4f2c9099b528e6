package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TutorialMapTapSection extends PopupHelper {

    /**
     * A non-blocking tutorial step that runs on MapViewActivity.
     */
    public TutorialMapTapSection(int step) {
        super(step);
        activityClass = MapViewActivity.class;
        isBlocking = false;
    }

    @Override
    public void onActivate(Activity activity) {
        super.onActivate(activity);

        // If another step is already active, this section advances at once and shows nothing.
        if (GameHolder.game.getActiveStep()!=null) {
            advance();
            return;
        }

        showMessage(activity, R.string.tutorial_great_now_lets_visit_the_store, 1);

        // This cast relies on the activity matching activityClass.
        MapViewActivity mapActivity = (MapViewActivity) activity;
        mapActivity.setHudVisible(false);

        View menu = mapActivity.getMainMenuView();
        ItemUtils.setEnabledState(menu, true);

        ArrowTooltipPopup tooltip = new ArrowTooltipPopup(activity);

        attachTooltip(tooltip, menu, 0, 0);
    }

    @Override
    public String getName() {
        return "TutorialSectionTapMenu";
    }
}
