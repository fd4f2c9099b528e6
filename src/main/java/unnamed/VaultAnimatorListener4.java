/*
 * Drives the vault activity's displayed balance from an animation. Each step copies the item
 * counter's last value into the current balance. Both cancel and end set the balance to the
 * maximum protected balance, so the display settles on the same value however the animation stops.
 */
package unnamed;

import jp.talveren.rpgplus.common.ui.animation.Animator;
import jp.talveren.rpgplus.game.activities.vault.VaultActivity;

public class VaultAnimatorListener4 implements Animator.AnimatorListener {
    public final VaultAnimators vaultHolder;

    public VaultAnimatorListener4(VaultAnimators vaultHolder) {
        this.vaultHolder = vaultHolder;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        VaultActivity activity = this.vaultHolder.vaultActivity;
        activity.setCurrentBalance(activity.getMaxProtectedBalance());
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        VaultActivity activity = this.vaultHolder.vaultActivity;
        activity.setCurrentBalance(activity.getMaxProtectedBalance());
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationStep(Animator animation) {
        VaultAnimators vaultAnimators = this.vaultHolder;
        // The value is narrowed through int before being widened to long, so the balance passed
        // here is always within int range.
        vaultAnimators.vaultActivity.setCurrentBalance((long) (int) vaultAnimators.itemCounter.lastValue);
    }
}
