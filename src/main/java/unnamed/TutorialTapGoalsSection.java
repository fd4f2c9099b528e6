package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Tutorial section in which the player is told that they can tap on the notepad to view their current goals.
 */
public class TutorialTapGoalsSection extends TutorialSection {

    public TutorialTapGoalsSection(int section) {
        super(section);
        // The section only runs on the map activity, which the cast in onActivate relies on.
        this.activityClass = MapViewActivity.class;
        this.activated = false;
    }

    @Override
    public void onActivate(Activity activity) {
        super.onActivate(activity);

        MapObject mob = null;
        if (GameHolder.instance.map != null) {
            mob = GameHolder.instance.map.findInsurgentLeader();
        }
        // Clears the insurgent leader's slots when the current map has one.
        if (mob != null) {
            mob.slots.clear();
        }

        showMessage(activity, R.string.tutorial_tap_notepad, 0);
        // Safe only because activityClass restricts this section to MapViewActivity.
        MapViewActivity mapViewActivity = (MapViewActivity) activity;

        // make sure we can press the notepad button
        mapViewActivity.enableAllViews(true);

        // return user to their hood view to let them read their goals
        mapViewActivity.travel(MapConstants.MapType.HOOD, null, null);

        // point at the notepad button
        final View notepadButton = mapViewActivity.getGoalsButton();
        // Points the arrow at the notepad button with no offset.
        showPopup(new LeftArrowPopup(activity), notepadButton, 0, 0);
    }


    @Override
    public String getStepName() {
        return "TutorialSectionTapGoals";
    }

}
