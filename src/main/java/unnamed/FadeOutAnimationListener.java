/*
 * When the animation it listens to ends, fades the owner activity's double-strike view from full
 * opacity to transparent over one second, speeding up toward the end.
 */
package unnamed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeOutAnimationListener implements Animation.AnimationListener {

    public final AttackAnimationRunnable owner;

    public FadeOutAnimationListener(AttackAnimationRunnable attackAnimator) {
        owner = attackAnimator;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Fade out
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(1000);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        owner.activity.doubleStrikeView.setAnimation(fadeOut);

        // The listener is attached before start so it is in place for this fade's end; it is built
        // with this listener as its owner.
        fadeOut.setAnimationListener(new HideOnAnimationEndListener(this));

        fadeOut.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
