// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.containers;

import com.lorsarix.pure2D.BaseDisplayObject;
import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.gl.gl10.GLState;

import java.util.ArrayList;

/** A display object whose children are updated and drawn in order, in its coordinate space. */
public class DisplayGroup extends BaseDisplayObject implements Container {
    protected final ArrayList<DisplayObject> mChildren = new ArrayList<DisplayObject>();
    protected int mNumChildren = 0;

    public DisplayGroup() {
    }

    @Override
    public boolean update(final int deltaTime) {
        boolean changed = super.update(deltaTime);
        for (DisplayObject child : mChildren.toArray(new DisplayObject[0])) {
            changed |= child.update(deltaTime);
        }
        return changed;
    }

    @Override
    protected boolean drawChildren(final GLState glState) {
        for (int i = 0; i < mNumChildren; i++) {
            final DisplayObject child = mChildren.get(i);
            if (child.isVisible()) {
                child.draw(glState);
            }
        }
        return true;
    }

    @Override
    public boolean addChild(final DisplayObject child) {
        return addChild(child, mNumChildren);
    }

    @Override
    public boolean addChild(final DisplayObject child, final int index) {
        if (child == null || mChildren.contains(child) || index < 0 || index > mNumChildren) {
            return false;
        }
        if (child.getParent() != null) {
            child.getParent().removeChild(child);
        }
        mChildren.add(index, child);
        mNumChildren++;
        child.onAdded(this);
        onAddedChild(child);
        invalidate();
        return true;
    }

    /** Called after a child was added. */
    protected void onAddedChild(final DisplayObject child) {
    }

    /** Called after a child was removed. */
    protected void onRemovedChild(final DisplayObject child) {
    }

    @Override
    public boolean removeChild(final DisplayObject child) {
        if (mChildren.remove(child)) {
            mNumChildren--;
            child.onRemoved();
            onRemovedChild(child);
            invalidate();
            return true;
        }
        return false;
    }

    public boolean removeChild(final int index) {
        return index >= 0 && index < mNumChildren && removeChild(mChildren.get(index));
    }

    @Override
    public void removeAllChildren() {
        for (DisplayObject child : mChildren.toArray(new DisplayObject[0])) {
            removeChild(child);
        }
    }

    @Override
    public DisplayObject getChildAt(final int index) {
        return index >= 0 && index < mNumChildren ? mChildren.get(index) : null;
    }

    @Override
    public int getChildIndex(final DisplayObject child) {
        return mChildren.indexOf(child);
    }

    @Override
    public int getNumChildren() {
        return mNumChildren;
    }

    @Override
    public int getNumGrandChildren() {
        int count = mNumChildren;
        for (int i = 0; i < mNumChildren; i++) {
            final DisplayObject child = mChildren.get(i);
            if (child instanceof Container) {
                count += ((Container) child).getNumGrandChildren();
            }
        }
        return count;
    }

    @Override
    public boolean swapChildren(final int index1, final int index2) {
        if (index1 < 0 || index2 < 0 || index1 >= mNumChildren || index2 >= mNumChildren) {
            return false;
        }
        final DisplayObject child1 = mChildren.get(index1);
        mChildren.set(index1, mChildren.get(index2));
        mChildren.set(index2, child1);
        invalidate();
        return true;
    }

    @Override
    public boolean swapChildren(final DisplayObject child1, final DisplayObject child2) {
        return swapChildren(mChildren.indexOf(child1), mChildren.indexOf(child2));
    }

    @Override
    public void dispose() {
        for (DisplayObject child : mChildren.toArray(new DisplayObject[0])) {
            child.dispose();
        }
        super.dispose();
    }
}
