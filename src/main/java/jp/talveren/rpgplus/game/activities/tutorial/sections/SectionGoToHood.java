/*
 * Points the player to the hood button on the map: it shows the mascot, disables the map views
 * except the hood button and places a down arrow over that button.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.ArrowPopupDown;

public class SectionGoToHood extends SectionWithMascot {
    protected SectionGoToHood(int stepIndex) {
        super(stepIndex);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public void onActivityActivate(Activity self) {
        super.onActivityActivate(self);
        showMascot(R.string.section_go_to_hood_string_0306, 1);

        MapViewActivity mapActivity = (MapViewActivity) self;
        mapActivity.enableAllViews(false);
        // The order matters: all views are disabled first and then only the hood button is enabled
        // again.
        mapActivity.enableHoodButton();
        View hoodButton = mapActivity.getHoodButton();
        showArrow(new ArrowPopupDown(self), hoodButton, 0, 0);
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionGoToHood";
    }
}
