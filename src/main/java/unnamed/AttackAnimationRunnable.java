/*
 * Runnable that shows the activity's double-strike view with a half-second fade-in. It hands that
 * animation's events to a FadeOutAnimationListener and registers an AttackDoorsListener for when
 * the attack-doors animation finishes. Both listeners hold this runnable, so they reach the
 * activity through it.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;

public class AttackAnimationRunnable implements Runnable {
    public final AttackAnimationActivity activity;

    public AttackAnimationRunnable(AttackAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Display the results
        activity.doubleStrikeView.setVisibility(View.VISIBLE);
        Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(500);
        activity.doubleStrikeView.setAnimation(fadeAnimation);
        fadeAnimation.setAnimationListener(new FadeOutAnimationListener(this));
        fadeAnimation.start();

        AttackDoorsListener attackDoorsListener = new AttackDoorsListener(this);

        activity.attackDoorsView.setOnAttackDoorsAnimationFinishedListener(attackDoorsListener);
    }

}
