// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.containers;

import com.lorsarix.pure2D.DisplayObject;

/** A group that lays its children out in a row (left to right) with a gap between them. */
public class LinearGroup extends DisplayGroup {
    protected float mGap = 0f;

    public LinearGroup() {
    }

    /** Sets the gap between children. */
    public void setGap(final float gap) {
        mGap = gap;
        layout();
    }

    @Override
    protected void onAddedChild(final DisplayObject child) {
        layout();
    }

    @Override
    protected void onRemovedChild(final DisplayObject child) {
        layout();
    }

    /** Places the children one after another along x. */
    protected void layout() {
        float x = 0f;
        for (int i = 0; i < mNumChildren; i++) {
            final DisplayObject child = mChildren.get(i);
            child.setPosition(x, child.getPosition().y);
            x += child.getSize().x * child.getScale().x + mGap;
        }
        invalidate();
    }
}
