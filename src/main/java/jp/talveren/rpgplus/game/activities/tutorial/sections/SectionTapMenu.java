/*
 * Map tutorial step that sends the player to the main menu. It locks the map, re-enables only the
 * main menu button and points a downward arrow at it.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.ArrowPopupDown;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.util.ViewUtil;

public class SectionTapMenu extends SectionWithMascot
{
    protected SectionTapMenu(int sectionNumber)
    {
        super(sectionNumber);
        this.targetActivity(MapViewActivity.class);
    }

    @Override
    public void onActivityActivate(Activity activity)
    {
        super.onActivityActivate(activity);

        // If the city already has barracks, the step completes at once without showing the mascot
        // or arrow. SectionTapStore and SectionTapUnitBuildings make the same check in start.
        if (CCMapCity.getInstance().findBarracks() != null) {
            notifyComplete();
        }
        else {
            showMascot(R.string.TutorialSection_TapMenu, 1);

            MapViewActivity map = (MapViewActivity) activity;
            map.enableAllViews(false);

            View main = map.getMainMenuButton();
            // Enabled after enableAllViews(false), so it is the only live control.
            ViewUtil.enableView(main, true);

            showArrow(new ArrowPopupDown(activity), main, 0, 0);
        }
    }
    
    @Override
    public String getLogMessage()
    {
        return "TutorialSectionTapMenu";
    }
}
