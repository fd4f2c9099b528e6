/*
 * Animates four vault figures shown by a VaultActivity: two displays of the maximum protected
 * amount, the unprotected balance and the protected balance. Each figure has its own
 * TweenAnimator. Its step callback pushes the current interpolated value, cast to int, into the
 * matching activity setter. Its end or cancel callback re-applies whatever the activity's getter
 * returns. A field per figure remembers the last target, so each animate call tweens from the
 * previous target to the new one and then stores the new one. Start values are read from the
 * activity once, at construction.
 */
package jp.talveren.rpgplus.game.activities.vault;

import android.view.animation.DecelerateInterpolator;

import jp.talveren.rpgplus.game.activities.vault.Animator;
import jp.talveren.rpgplus.game.activities.bank.TweenAnimator;

public class VaultAnimator {

    /**
     * Both max animators tween the same range at the same moment and differ only in which activity
     * setter they feed.
     */
    TweenAnimator    protectedMaxAnimator;
    TweenAnimator    protectedMaxSecondaryAnimator;
    TweenAnimator    unprotectedAnimator;
    TweenAnimator    protectedBalanceAnimator;

    /**
     * These are the last requested targets, not the values on screen. A call made while a tween is
     * still running starts the new tween from the old target, not from the partial value being
     * shown.
     */
    private int      protectedMaxValue;
    private long     unprotectedValue;
    private long     protectedBalanceValue;

    final VaultActivity activity;

    public VaultAnimator(final VaultActivity activity) {
        // The activity must be stored before initAnimators runs, because every init method reads
        // its start value from it and every listener calls back into it.
        this.activity = activity;
        initAnimators();
    }

    private void initAnimators() {
        initProtectedMaxAnimator();
        initProtectedMaxSecondaryAnimator();
        initUnprotectedAnimator();
        initProtectedBalanceAnimator();
    }

    private void initProtectedMaxAnimator() {
        protectedMaxValue = activity.getMaxProtectedBalance();
        protectedMaxAnimator = new TweenAnimator();
        // All four animators share this setup: the same duration, the same frame delay, and a
        // DecelerateInterpolator so the number moves quickly at first and eases into its target.
        protectedMaxAnimator.setDuration(1000);
        protectedMaxAnimator.setFrameDelay(50);
        protectedMaxAnimator.setInterpolator(new DecelerateInterpolator());
        protectedMaxAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Whether the tween finishes or is cancelled, the display is set to the activity's
                // own value, so the last interpolated frame, truncated to int, is not what stays
                // on screen.
                resetMaxProtectedMoney();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                resetMaxProtectedMoney();
            }

            @Override
            public void onAnimationStep(Animator arg0) {
                activity.setMaxProtectedMoney1((int) protectedMaxAnimator.getCurrentValue());
            }

            private void resetMaxProtectedMoney() {
                activity.setMaxProtectedMoney1(activity.getMaxProtectedBalance());
            }
        });
    }

    private void initProtectedMaxSecondaryAnimator() {
        protectedMaxValue = activity.getMaxProtectedBalance();
        protectedMaxSecondaryAnimator = new TweenAnimator();
        protectedMaxSecondaryAnimator.setDuration(1000);
        protectedMaxSecondaryAnimator.setFrameDelay(50);
        protectedMaxSecondaryAnimator.setInterpolator(new DecelerateInterpolator());
        protectedMaxSecondaryAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                resetMaxProtectedMoneySecondary();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                resetMaxProtectedMoneySecondary();
            }

            @Override
            public void onAnimationStep(Animator arg0) {
                activity.setMaxProtectedMoney2((int) protectedMaxSecondaryAnimator.getCurrentValue());
            }

            private void resetMaxProtectedMoneySecondary() {
                // Like the primary display, the secondary one falls back to getMaxProtectedBalance
                // once its tween ends or is cancelled.
                activity.setMaxProtectedMoney2(activity.getMaxProtectedBalance());
            }
        });
    }

    public void animateProtectedMax(final int newValue) {
        // Example: with protectedMaxValue at 5000, animateProtectedMax(8000) runs both tweens from
        // 5000 to 8000 and leaves 8000 as the start for the next call.
        protectedMaxAnimator.start(protectedMaxValue, newValue);
        protectedMaxSecondaryAnimator.start(protectedMaxValue, newValue);

        protectedMaxValue = newValue;
    }

    private void initUnprotectedAnimator() {
        unprotectedValue = activity.getUnprotectedBalance();
        unprotectedAnimator = new TweenAnimator();
        unprotectedAnimator.setDuration(1000);
        unprotectedAnimator.setFrameDelay(50);
        unprotectedAnimator.setInterpolator(new DecelerateInterpolator());
        unprotectedAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                resetUnprotectedBalance();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                resetUnprotectedBalance();
            }

            @Override
            public void onAnimationStep(Animator arg0) {
                activity.setUnprotectedBalance((int) unprotectedAnimator.getCurrentValue());
            }

            private void resetUnprotectedBalance() {
                activity.setUnprotectedBalance(activity.getUnprotectedBalance());
            }
        });
    }

    public void animateUnprotectedProtectedBalance(final long newValue) {
        // Tweens the unprotected display from the last stored target to newValue, then records
        // newValue as the start of the next call.
        unprotectedAnimator.start(unprotectedValue, newValue);

        unprotectedValue = newValue;
    }

    private void initProtectedBalanceAnimator() {
        protectedBalanceValue = activity.getProtectedBalance();
        protectedBalanceAnimator = new TweenAnimator();
        protectedBalanceAnimator.setDuration(1000);
        protectedBalanceAnimator.setFrameDelay(50);
        protectedBalanceAnimator.setInterpolator(new DecelerateInterpolator());
        protectedBalanceAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                resetProtectedBalance();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                resetProtectedBalance();
            }

            @Override
            public void onAnimationStep(Animator arg0) {
                activity.setProtectedBalance((int) protectedBalanceAnimator.getCurrentValue());
            }

            private void resetProtectedBalance() {
                activity.setProtectedBalance(activity.getProtectedBalance());
            }
        });
    }

    public void animateProtectedBalance(final long newValue) {
        // Example: with a last target of 200, newValue 500 tweens from 200 up to 500, and a later
        // call with 300 then tweens from 500 down to 300.
        protectedBalanceAnimator.start(protectedBalanceValue, newValue);
        protectedBalanceValue = newValue;
    }

    public void dispose() {
    }

}
