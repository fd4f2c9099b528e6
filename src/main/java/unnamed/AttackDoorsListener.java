/*
 * Handles the end of the attack doors animations for the activity reached through an
 * AttackAnimationRunnable. When the doors finish closing, it marks them finished, refreshes their
 * visibility and then shows the strike result stored on the activity. When they finish opening, it
 * hides the doors view.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.ui.widget.AttackDoorsView;

public class AttackDoorsListener implements AttackDoorsView.OnAttackDoorsAnimationFinishedListener {

    public final AttackAnimationRunnable owner;

    public AttackDoorsListener(AttackAnimationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAttackDoorsClosingAnimationFinished(AttackDoorsView attackDoorsView) {
        owner.activity.doorsFinished = true;
        owner.activity.updateDoorsVisibility();
        owner.activity.showAttackResult(owner.activity.strikeResult, true);
    }

    @Override
    public void onAttackDoorsOpeningAnimationFinished(AttackDoorsView attackDoorsView) {
        owner.activity.attackDoorsView.setVisibility(View.GONE);
    }
}
