/*
 * Tutorial step bound to the attack animation activity, starting inactive, with step name
 * TutorialSectionAttackResult. On deactivation it runs the base handling and then calls
 * register().
 */
package unnamed;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;

public class TutorialAttackResultSection extends TutorialStep {
    public TutorialAttackResultSection(int stepOrder) {
        super(stepOrder);
        activityClass = AttackAnimationActivity.class;
        activated = false;
    }

    @Override
    public void onDeactivate(Activity activity) {
        super.onDeactivate(activity);
        register();
    }

    @Override
    public String getStepName() {
        return "TutorialSectionAttackResult";
    }

}
