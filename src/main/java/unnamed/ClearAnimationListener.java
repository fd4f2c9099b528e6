package unnamed;

import android.view.animation.Animation;

/**
 Listener that hides the panel's menu once its animation ends
 */
public class ClearAnimationListener implements Animation.AnimationListener {

    /**
     Hold a reference to the SortFilterPanel.
     */
    public final SortFilterPanel owner;

    public ClearAnimationListener(final SortFilterPanel owner) {
        this.owner = owner;
    }

    @Override public void onAnimationStart(Animation animation) {
        // No-op
    }

    /**
     * The menu is hidden only once the animation has ended. After that, the finished animation is
     * detached from the menu layout.
     */
    @Override public void onAnimationEnd(Animation animation) {
        SortFilterPanel.setMenuVisible(owner, false);
        owner.menuLayout.clearAnimation();
    }

    @Override public void onAnimationRepeat(Animation animation) {
        // No-op
    }

}
