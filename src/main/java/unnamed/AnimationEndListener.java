/*
 * Reacts to the end of an animation on the owning ExpandCollapseClickListener's views. When the
 * animation ends, it starts the owner's reverse animation on the list view, hides the result
 * holder's root and shows the list view again.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Callbacks to apply after an animation has ended for the {@link ExpandCollapseClickListener}.
 */
public class AnimationEndListener implements Animation.AnimationListener {

    public final ExpandCollapseClickListener owner;

    public AnimationEndListener(final ExpandCollapseClickListener owner) {
        this.owner = owner;

    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.listView.startAnimation(this.owner.reverseAnimation);
        // GONE takes the result layout out of layout passes, so the list view can use its space
        // again.
        this.owner.resultHolder.root.setVisibility(View.GONE);
        this.owner.listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
