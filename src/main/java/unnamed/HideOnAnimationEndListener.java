/*
 * When the animation it listens to ends, it makes the double-strike view invisible, reaching that
 * view through the owner's chain of fields. Start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public class HideOnAnimationEndListener implements Animation.AnimationListener {
    public final FadeOutAnimationListener owner;

    public HideOnAnimationEndListener(FadeOutAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        this.owner.owner.activity.doubleStrikeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
