package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.ui.widget.AttackDoorsView;

public class AttackDoorsAnimationListener implements AttackDoorsView.OnAttackDoorsAnimationFinishedListener {
    public final AttackAnimationActivity activity;

    public AttackDoorsAnimationListener(AttackAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttackDoorsClosingAnimationFinished(AttackDoorsView view) {
        this.activity.doorsFinished = true;
        this.activity.updateDoorsVisibility();
    }

    @Override
    public void onAttackDoorsOpeningAnimationFinished(AttackDoorsView view) {
        // GONE rather than INVISIBLE, so the view also gives up its layout space.
        this.activity.attackDoorsView.setVisibility(View.GONE);
    }
}
