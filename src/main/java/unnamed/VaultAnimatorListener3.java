/*
 * Keeps a vault screen's unprotected gold display in step with a counting animation. Each step
 * writes the counter's last value, and both end and cancel write back the activity's own current
 * gold.
 */
package unnamed;

import jp.talveren.rpgplus.common.ui.animation.Animator;
import jp.talveren.rpgplus.game.activities.vault.VaultActivity;

public class VaultAnimatorListener3 implements Animator.AnimatorListener {
    public final VaultAnimators owner;

    public VaultAnimatorListener3(VaultAnimators vaultAnimatorsOwner) {
        owner = vaultAnimatorsOwner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        VaultActivity lActivity = owner.vaultActivity;
        // Writing back the activity's own value replaces whatever the counter last showed once the
        // animation stops.
        lActivity.setUnprotectedGold(lActivity.getUnprotectedGold());
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        VaultActivity lActivity = owner.vaultActivity;
        lActivity.setUnprotectedGold(lActivity.getUnprotectedGold());
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationStep(Animator animation) {
        VaultAnimators lOwner = owner;
        // Each step shows the counter's latest value, converted through int before it reaches the
        // long setter.
        lOwner.vaultActivity.setUnprotectedGold((long) ((int) lOwner.cashCounter.lastValue));
    }
}
