/*
 * Animation listener that drives the vault screen's maximum protected balance. Each step sets it
 * from the respect counter's last value. Both end and cancel set it to the bank capacity, so it
 * settles at that value even when the animation is interrupted.
 */
package unnamed;

import jp.talveren.rpgplus.common.ui.animation.Animator;
import jp.talveren.rpgplus.game.activities.vault.VaultActivity;

public class VaultAnimatorListener2 implements Animator.AnimatorListener {
    public final VaultAnimators owner;

    public VaultAnimatorListener2(VaultAnimators vaultAnimators) {
        owner = vaultAnimators;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        owner.vaultActivity.setMaxProtectedBalance(owner.vaultActivity.getBankCapacity());
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.vaultActivity.setMaxProtectedBalance(owner.vaultActivity.getBankCapacity());
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationStep(Animator animator) {
        VaultAnimators vaultAnimators = owner;
        VaultActivity vaultActivity = vaultAnimators.vaultActivity;
        // The cast narrows lastValue to the int that the setter takes.
        vaultActivity.setMaxProtectedBalance((int) vaultAnimators.respectCounter.lastValue);
    }
}
