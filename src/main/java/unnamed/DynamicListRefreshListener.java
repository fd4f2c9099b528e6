/*
 * Animator update listener that invalidates a DynamicListView on every animation frame, so the
 * list redraws with each new animated value.
 */
package unnamed;

import android.animation.ValueAnimator;

import jp.talveren.uilib.common.DynamicListView;

public class DynamicListRefreshListener implements ValueAnimator.AnimatorUpdateListener {
    public final DynamicListView view;

    public DynamicListRefreshListener(DynamicListView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
