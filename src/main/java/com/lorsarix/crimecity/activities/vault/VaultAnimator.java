/*
 * Tweens the vault screen's money labels from their last shown values to new ones over one second
 * with a decelerating curve. Each of the four TweenAnimators writes its frames through a
 * VaultActivity setter. When a tween ends or is cancelled, it writes the live value read back from
 * the activity, so the label settles on the real figure. The int fields hold the last target
 * handed out: each animate call starts from that value and then stores the new one, so the next
 * tween begins where this one was aimed. The starting values are read from the activity when the
 * animator is constructed.
 */
package com.lorsarix.crimecity.activities.vault;

import android.view.animation.DecelerateInterpolator;

import com.lorsarix.crimecity.activities.bank.Animator;
import com.lorsarix.crimecity.activities.bank.TweenAnimator;

public class VaultAnimator {
    /**
     * Tween length in milliseconds, shared by all four animators.
     */
    private static final int ANIMATOR_DURATION = 1000;
    /**
     * Delay between frames in milliseconds, which with the 1000 ms duration gives about 20 steps
     * per tween.
     */
    private static final int ANIMATOR_FRAME_DELAY = 50;

    private TweenAnimator mProtectedMaxAnimator1;
    private TweenAnimator mProtectedMaxAnimator2;
    private TweenAnimator mUnprotectedBalanceAnimator;
    private TweenAnimator mProtectedBalanceAnimator;

    /**
     * A single baseline serves both capacity labels, since both are always given the same value.
     */
    private int mProtectedMax;
    private int mProtectedBalance;
    private int mUnprotectedBalance;

    private VaultActivity mVaultActivity;

    public VaultAnimator(VaultActivity vaultActivity) {

        mVaultActivity = vaultActivity;

        initialize();
    }

    private void initialize() {
        initProtectedMaxAnimator1();
        initProtectedMaxAnimator2();
        initUnprotectedBalanceAnimator();
        initProtectedBalanceAnimator();
    }

    private void initProtectedMaxAnimator1() {
        mProtectedMax = mVaultActivity.getMaxProtectedBalance();
        mProtectedMaxAnimator1 = new TweenAnimator();
        mProtectedMaxAnimator1.setDuration(ANIMATOR_DURATION);
        mProtectedMaxAnimator1.setFrameDelay(ANIMATOR_FRAME_DELAY);
        mProtectedMaxAnimator1.setInterpolator(new DecelerateInterpolator());

        // Each step reads the tween's current value and casts it to int before the activity
        // formats it.
        mProtectedMaxAnimator1.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStep(Animator vaultAnimator) {
                mVaultActivity.setMaxProtectedMoney1((int) mProtectedMaxAnimator1.getCurrentValue());
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Ending and cancelling both fall back to the activity's live capacity, so an
            // interrupted tween does not leave an intermediate number on screen.
            @Override
            public void onAnimationEnd(Animator animation) {
                setDefault();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setDefault();
            }

            private void setDefault() {
                mVaultActivity.setMaxProtectedMoney1(mVaultActivity.getMaxProtectedBalance());
            }
        });
    }

    private void initProtectedMaxAnimator2() {
        mProtectedMax = mVaultActivity.getMaxProtectedBalance();
        mProtectedMaxAnimator2 = new TweenAnimator();
        mProtectedMaxAnimator2.setDuration(ANIMATOR_DURATION);
        mProtectedMaxAnimator2.setFrameDelay(ANIMATOR_FRAME_DELAY);
        mProtectedMaxAnimator2.setInterpolator(new DecelerateInterpolator());
        mProtectedMaxAnimator2.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStep(Animator vaultAnimator) {
                mVaultActivity.setMaxProtectedMoney2((int) mProtectedMaxAnimator2.getCurrentValue());
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setDefault();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setDefault();
            }

            private void setDefault() {
                mVaultActivity.setMaxProtectedMoney2(mVaultActivity.getMaxProtectedBalance());
            }
        });
    }

    /**
     * Both capacity tweens start from the same baseline before it is overwritten; updating
     * mProtectedMax first would make them tween from the new value to itself.
     */
    public void animateProtectedMax(int newValue) {
        mProtectedMaxAnimator1.start(mProtectedMax, newValue);
        mProtectedMaxAnimator2.start(mProtectedMax, newValue);
        mProtectedMax = newValue;
    }

    private void initUnprotectedBalanceAnimator() {
        mUnprotectedBalance = mVaultActivity.getUnprotectedBalance();
        mUnprotectedBalanceAnimator = new TweenAnimator();
        mUnprotectedBalanceAnimator.setDuration(ANIMATOR_DURATION);
        mUnprotectedBalanceAnimator.setFrameDelay(ANIMATOR_FRAME_DELAY);
        mUnprotectedBalanceAnimator.setInterpolator(new DecelerateInterpolator());
        mUnprotectedBalanceAnimator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStep(Animator vaultAnimator) {
                mVaultActivity.setUnprotectedBalance((int) mUnprotectedBalanceAnimator.getCurrentValue());
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setDefault();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setDefault();
            }

            private void setDefault() {
                mVaultActivity.setUnprotectedBalance(mVaultActivity.getUnprotectedBalance());
            }
        });
    }

    /**
     * Drives only the unprotected-money label, tweening for example from 700 down to 200 after 500
     * more is protected, then keeps 200 as the next start.
     */
    public void animateUnprotectedProtectedBalance(int newValue) {
        mUnprotectedBalanceAnimator.start(mUnprotectedBalance, newValue);
        mUnprotectedBalance = newValue;
    }

    private void initProtectedBalanceAnimator() {
        // The baseline is the protected amount at construction, so the first animate call tweens
        // from there.
        mProtectedBalance = mVaultActivity.getProtectedBalance();
        mProtectedBalanceAnimator = new TweenAnimator();
        mProtectedBalanceAnimator.setDuration(ANIMATOR_DURATION);
        mProtectedBalanceAnimator.setFrameDelay(ANIMATOR_FRAME_DELAY);
        mProtectedBalanceAnimator.setInterpolator(new DecelerateInterpolator());
        mProtectedBalanceAnimator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStep(Animator vaultAnimator) {
                mVaultActivity.setProtectedBalance((int) mProtectedBalanceAnimator.getCurrentValue());
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setDefault();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setDefault();
            }

            private void setDefault() {
                mVaultActivity.setProtectedBalance(mVaultActivity.getProtectedBalance());
            }
        });
    }

    /**
     * Follows the same pattern for the protected label: a protect that moves it from 500 to 1,000
     * animates that range and stores 1,000.
     */
    public void animateProtectedBalance(int newValue) {
        mProtectedBalanceAnimator.start(mProtectedBalance, newValue);
        mProtectedBalance = newValue;
    }

    public void dispose() {
    }
}
