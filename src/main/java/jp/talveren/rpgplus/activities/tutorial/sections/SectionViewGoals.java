/*
 * Tutorial step that targets the goal browser, turns off its back button when it is activated, and
 * reports completion when it is deactivated.
 */
package jp.talveren.rpgplus.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;
import jp.talveren.rpgplus.game.activities.tutorial.sections.Section;

public class SectionViewGoals extends Section {
	
	public SectionViewGoals(int type) {
		super(type);
		
		targetActivity(GoalBrowserActivity.class);
	}
	
	@Override
	public void onActivityActivate(Activity activity) {
		// The cast assumes the activated activity is a GoalBrowserActivity; back is then turned
		// off.
		super.onActivityActivate(activity);
		((GoalBrowserActivity)activity).setBackEnabled(false);
	}
	
	@Override
	public void onActivityDeactivate(Activity activity) {
		// Completion is reported only after the base deactivation handling has run.
		super.onActivityDeactivate(activity);
		
		notifyComplete();
	}

	@Override
	public String getLogMessage() {
		return "TutorialSectionViewGoals";
	}
	
}
