/*
 * Keeps the vault's displayed maximum balance in step with a gold counter animation. Each step
 * pushes the counter's last value, and both end and cancel settle on the bank capacity, so an
 * animation that is cut short still ends on the final figure.
 */
package unnamed;

import jp.talveren.rpgplus.common.ui.animation.Animator;
import jp.talveren.rpgplus.game.activities.vault.VaultActivity;

public class VaultAnimatorListener implements Animator.AnimatorListener {
    public final VaultAnimators owner;

    public VaultAnimatorListener(VaultAnimators owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        VaultActivity vaultActivity = this.owner.vaultActivity;
        vaultActivity.setMaxBalance(vaultActivity.getBankCapacity());
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        VaultActivity vaultActivity = this.owner.vaultActivity;
        vaultActivity.setMaxBalance(vaultActivity.getBankCapacity());
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationStep(Animator animation) {
        VaultAnimators animators = this.owner;
        // The cast narrows lastValue to int for display; the end and cancel handlers then replace
        // it with the exact capacity.
        animators.vaultActivity.setMaxBalance((int) animators.goldCounter.lastValue);
    }
}
