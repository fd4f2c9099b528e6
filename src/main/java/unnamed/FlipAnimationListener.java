/*
 * Chains the second half of a flip: once the first animation ends, the result panel starts the
 * reverse animation and becomes visible while the list view is hidden.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public class FlipAnimationListener implements Animation.AnimationListener {

    public final ExpandCollapseClickListener animator;

    public FlipAnimationListener(ExpandCollapseClickListener animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.animator.resultHolder.root.startAnimation(this.animator.reverseAnimation);
        this.animator.resultHolder.root.setVisibility(View.VISIBLE);
        this.animator.listView.setVisibility(View.GONE);
    }

    /**
     * Repeats are ignored, so a repeating first animation swaps the views only when it finally
     * ends.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
        // Intentionally left blank.
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Intentionally left blank.
    }
}
