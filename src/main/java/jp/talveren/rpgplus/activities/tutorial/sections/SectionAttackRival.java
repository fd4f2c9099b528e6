/*
 * Tutorial step that targets the attack animation screen and reports itself complete as soon as
 * that screen is activated, once the base class has handled the activation.
 */
package jp.talveren.rpgplus.activities.tutorial.sections;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.activities.tutorial.sections.Section;

public class SectionAttackRival extends Section {

    public SectionAttackRival(int type) {
        super(type);

        targetActivity(AttackAnimationActivity.class);
    }

    @Override
    public void onActivityActivate(Activity activity) {
        super.onActivityActivate(activity);

        notifyComplete();
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionAttackRival";
    }
}
