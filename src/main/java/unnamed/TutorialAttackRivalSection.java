/*
 * Tutorial step tied to AttackAnimationActivity that starts inactive, registers itself when
 * activated and reports its name as TutorialSectionAttackRival.
 */
package unnamed;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;

public class TutorialAttackRivalSection extends TutorialStep {

    public TutorialAttackRivalSection(int id) {
        super(id);
        activityClass = AttackAnimationActivity.class;
        activated = false;
    }
    
    @Override
    public void onActivate(Activity activity) {
        super.onActivate(activity);
        register();
    }

    @Override
    public String getStepName() {
        return "TutorialSectionAttackRival";
    }

}
