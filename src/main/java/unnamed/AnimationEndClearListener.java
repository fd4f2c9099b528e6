/*
 * Animation listener for a SortFilterPanel: it marks the panel's menu visible when the animation
 * starts and clears the animation from the menu layout when it ends.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * Clears the menu animation once it has ended.
 */
public class AnimationEndClearListener implements Animation.AnimationListener {
    public final SortFilterPanel host;

    public AnimationEndClearListener(SortFilterPanel host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        SortFilterPanel.setMenuVisible(host, true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.menuLayout.clearAnimation();
    }
}
