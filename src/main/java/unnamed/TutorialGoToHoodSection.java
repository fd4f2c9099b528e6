/*
 * Tutorial step on the map screen that asks the player to visit their hood. It shows a speech
 * bubble, hides the HUD, scrolls the map to the front, enables the hood button and points an arrow
 * popup at it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TutorialGoToHoodSection extends TutorialSection {

    public TutorialGoToHoodSection(int mExecutionDelay) {
        super(mExecutionDelay);
        // execute casts its activity to MapViewActivity, so this section must only run on that
        // screen.
        this.targetActivityClass = MapViewActivity.class;
        // autoAdvance is turned off for this section.
        this.autoAdvance = false;
    }

    @Override
    public void execute(Activity activity) {
        super.execute(activity);

        showSpeechBubble(activity,
                R.string.tutorial_good_work_now_lets_visit_your_hood,
                1);


        MapViewActivity mapViewActivity = (MapViewActivity) activity;
        mapViewActivity.setHudVisible(false);

        mapViewActivity.scrollToFront();

        // The hood button is the one the arrow points at, so it takes taps (as the older tutorial's step has it).
        mapViewActivity.enableHoodButton();
        View mTargetView = mapViewActivity.getHoodButton();
        ArrowTooltipPopup arrowPopup = new ArrowTooltipPopup(activity);

        showArrow(arrowPopup, mTargetView, 0, 0);
    }

    @Override
    public String getSectionName() {
        return "TutorialSectionGoToHood";
    }
}
