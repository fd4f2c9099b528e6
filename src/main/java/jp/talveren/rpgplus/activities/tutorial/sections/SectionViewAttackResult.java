/*
 * Tutorial step that targets the attack animation screen, as the attack step does, but completes
 * when that screen is deactivated rather than activated. Its log tag is a fixed string.
 */
package jp.talveren.rpgplus.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.activities.tutorial.sections.Section;

public class SectionViewAttackResult extends Section {

	public SectionViewAttackResult(int type) {
		super(type);
		
		targetActivity(AttackAnimationActivity.class);
	}
	
	@Override
	public void onActivityDeactivate(Activity activity) {
		super.onActivityDeactivate(activity);
		
		notifyComplete();
	}

	@Override
	public String getLogMessage() {
		return "TutorialSectionAttackResult";
	}
}
