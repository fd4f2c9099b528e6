/*
 * Map tutorial step that shows the mascot and disables every map view. It then re-enables just the
 * goals button and queues a left-pointing arrow at it with no offset.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.ArrowPopupLeft;

public class SectionTapGoals extends SectionWithMascot
{
    protected SectionTapGoals(int sectionNumber)
    {
        super(sectionNumber);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public void onActivityActivate(Activity activity)
    {
        super.onActivityActivate(activity);

        showMascot(R.string.TutorialSection_TapGoals, 0);

        MapViewActivity map = (MapViewActivity) activity;
        map.enableAllViews(false);

        // Must follow enableAllViews(false), which would otherwise switch the goals button off
        // again.
        map.enableGoalsButton();
        View goals = map.getGoalsButton();

        showArrow(new ArrowPopupLeft(activity), goals, 0, 0);
    }

    @Override
    public String getLogMessage()
    {
        return "TutorialSectionTapGoals";
    }

}
