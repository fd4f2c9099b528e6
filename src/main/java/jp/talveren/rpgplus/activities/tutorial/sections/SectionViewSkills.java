/*
 * Tutorial step that targets the skills tutorial screen but reports completion directly from
 * start, right after the base start runs, without waiting for that screen to be activated.
 */
package jp.talveren.rpgplus.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.tutorial.TutorialSkillsActivity;
import jp.talveren.rpgplus.game.activities.tutorial.sections.Section;

public class SectionViewSkills extends Section {

	public SectionViewSkills(int type) {
		super(type);
		
		targetActivity(TutorialSkillsActivity.class);
	}

	@Override
	public void start(Activity activity) {
		super.start(activity);
		
		notifyComplete();
	}
	
	@Override
	public String getLogMessage() {
		return "TutorialSectionUpgradeSkills";
	}

}
