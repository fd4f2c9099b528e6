/*
 * Tutorial step that targets the goal-complete popup. It reports completion when that popup is
 * deactivated, after the base class handles the deactivation, and its log tag is a fixed string.
 */
package jp.talveren.rpgplus.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.goals.GoalCompletePopupActivity;
import jp.talveren.rpgplus.game.activities.tutorial.sections.Section;

public class SectionGoalsComplete extends Section {

    public SectionGoalsComplete(int type) {
        super(type);

        targetActivity(GoalCompletePopupActivity.class);
    }

    @Override
    public void onActivityDeactivate(Activity activity) {
        super.onActivityDeactivate(activity);

        notifyComplete();
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionViewGoalComplete";
    }
}
