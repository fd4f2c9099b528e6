/*
 * Map tutorial step that shows the mascot, disables all map views and re-enables only the rivals
 * button, pointing a downward arrow at it with no offset. The arrow appears only after the button
 * has been laid out, because showArrow waits for a non-zero size.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.ArrowPopupDown;
import jp.talveren.rpgplus.util.ViewUtil;

public class SectionTapRivals extends SectionWithMascot
{
    
    protected SectionTapRivals(int sectionNumber)
    {
        super(sectionNumber);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public void onActivityActivate(Activity activity)
    {
        super.onActivityActivate(activity);

        showMascot(R.string.TutorialSection_TapRival, 1);

        MapViewActivity map = (MapViewActivity) activity;
        map.enableAllViews(false);

        View rivals = map.getRivalsButton();
        // Enabling has to come after the blanket disable above, or the button would stay off.
        ViewUtil.enableView(rivals, true);
        showArrow(new ArrowPopupDown(activity), rivals, 0, 0);
    }
    
    @Override
    public String getLogMessage()
    {
        return "TutorialTapRivals";
    }
}
