package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Forces all children of a ViewGroup to be the same height.
 * Needed, for example, to make sure list items are all the same size. 
 */
public class EqualChildHeights implements ViewTreeObserver.OnPreDrawListener {
    public final ViewGroup container;
    public int maxHeight = 0;

    public EqualChildHeights(ViewGroup container) {
        this.container = container;
    }

    @Override
    public boolean onPreDraw() {
        // Self destruct
        container.getViewTreeObserver().removeOnPreDrawListener(this);
        int childCount = container.getChildCount();

        // First pass - find the max height
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            // Heights come from the last layout; a child not yet laid out reports 0.
            int childHeight = child.getHeight();
            if (maxHeight < childHeight) {
                maxHeight = childHeight;
            }
        }
        // Second pass - assign the max height
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = maxHeight;
            child.setLayoutParams(params);
        }

        // Returning false cancels this drawing pass, so the frame with unequal heights is not
        // shown.
        return false;
    }
}
