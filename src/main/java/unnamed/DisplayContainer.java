/*
 * Holds an ordered list of child display objects, draws them in list order and sends touch events
 * to the ones that were drawn. Each draw pass rebuilds touchChildren from the children that are
 * visible, inside the camera and touchable, sorted by z. onTouchEvent walks that list from the
 * top, so touch only reaches what the last draw showed. updateBounds builds this container's
 * matrix and bounds from rotation, scale and position, adds the parent's matrix, then refreshes
 * children that auto-update. Adding, removing and swapping children each invalidate the container.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lorsarix.pure2D.Touchable;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.graphics.legacypure2d.BaseDisplayObject;
import jp.talveren.rpgplus.graphics.legacypure2d.Container;
import jp.talveren.rpgplus.graphics.legacypure2d.DisplayObject;

public class DisplayContainer extends BaseDisplayObject implements Container, Touchable {

    /**
     * Kept in step with childCount; draw, getNumGrandChildren, removeAllChildren and updateBounds
     * loop up to childCount rather than children.size().
     */
    public List<DisplayObject> children = new ArrayList<DisplayObject>();
    /**
     * Created on the first draw with touch enabled and refilled on each draw after that; it stays
     * null until then, and onTouchEvent treats null as having no touch targets.
     */
    public List<Touchable> touchChildren;
    public int childCount = 0;
    public boolean touchEnabled = true;
    public boolean modal = false;

    public DisplayContainer() {
        super();

        isContainer = true;
    }

    @Override
    public boolean addChild(DisplayObject child) {
        // Duplicates are rejected by an equals-based search, so adding the same child twice
        // returns false and leaves childCount unchanged.
        if (children.indexOf(child) < 0) {
            children.add(child);
            childCount++;

            // tell the child
            child.onAdded(this);

            invalidate();
            return true;
        }

        return false;
    }

    @Override
    public boolean draw(RenderState renderContext) {
        // begin drawing
        beginDraw(renderContext);

        // prepare the children list for touch
        if (touchEnabled) {
            if (touchChildren == null) {
                touchChildren = new ArrayList<Touchable>();
            } else {
                touchChildren.clear();
            }
        }

        // now draw all children
        DisplayObject child;
        for (int i = 0; i < childCount; i++) {
            child = children.get(i);

            // A child counts as in view when there is no scene, no camera, or camera clipping is
            // off.
            boolean isInCamera = true;

            if (getScene() != null && getScene().getCamera() != null) {
                SceneCamera camera = getScene().getCamera();
                if (camera.clipping) {

                    // A child whose bounds do not overlap the camera's clip rectangle is neither
                    // drawn nor offered touch in this pass.
                    if (!RectF.intersects(camera.clipBounds, child.getBounds())) {
                        isInCamera = false;
                    }
                }
            }
            if (child.isVisible() && isInCamera) {
                child.draw(renderContext);
                // add to touchable child list, sorted by z
                if (touchEnabled && child instanceof Touchable) {
                    Touchable touchable = (Touchable) child;
                    if (touchable.isTouchable()) {
                        final float z = child.getZ();
                        // Insertion sort keeps the list in ascending z order, and children with
                        // equal z stay in draw order because only strictly higher z values are
                        // passed over. Example: the list holds z values [1, 3] and a new child has
                        // z 2; count starts at 2, the entry at z 3 is passed, the entry at z 1 is
                        // not, so the child goes in at index 1 and the list becomes [1, 2, 3].
                        int count = touchChildren.size();
                        while (count > 0 && ((DisplayObject) touchChildren.get(count - 1)).getZ() > z) {
                            count--;
                        }

                        touchChildren.add(count, touchable);
                    }
                }
            }
        }

        if (mask != null) {
            // disable mask
            mask.disableMask();
        }

        // restore previous matrix
        renderContext.gl.glPopMatrix();

        // reset the invalidation flags
        validate(1047552);

        return true;
    }

    @Override
    public DisplayObject getChildAt(int index) {
        // An index at or beyond the list size returns null instead of throwing.
        if (index < children.size()) {
            return children.get(index);
        }
        return null;
    }

    @Override
    public int getNumChildren() {
        return childCount;
    }

    @Override
    public int getNumGrandChildren() {
        // Counts all descendants: the direct children plus each container child's own total. For
        // example, two children where one is a container holding three leaves give 2 + 3 = 5.
        int result = childCount;
        DisplayObject child;
        for (int i = 0; i < childCount; i++) {
            child = children.get(i);
            if (child instanceof Container) {
                // recursive
                result += ((Container) child).getNumGrandChildren();
            }
        }

        return result;
    }

    @Override
    public boolean isModal() {
        return modal;
    }

    @Override
    public boolean isTouchable() {
        return touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // handle by children, reversed order
        if (touchChildren != null) {
            // Walks from the highest z down, so the topmost touchable child gets the event first,
            // and the first child that consumes it ends the walk.
            for (int i = touchChildren.size() - 1; i >= 0; i--) {
                if (touchChildren.get(i).onTouchEvent(event)) {
                    // stop the process
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void removeAllChildren() {
        // Each child is notified before the list is cleared.
        for (int i = 0; i < childCount; i++) {
            // tell the child
            children.get(i).onRemoved();
        }

        children.clear();
        childCount = 0;

        invalidate();
    }

    @Override
    public boolean removeChild(DisplayObject child) {
        // childCount drops only when the child was actually in the list.
        if (children.remove(child)) {
            childCount--;

            // tell the child
            child.onRemoved();

            invalidate();
            return true;
        }

        return false;
    }

    @Override
    public void setModal(boolean modal) {
        this.modal = modal;
    }

    @Override
    public void setTouchable(boolean touchable) {
        touchEnabled = touchable;
    }

    @Override
    public boolean swapChildren(int index1, int index2) {
        final DisplayObject child1 = children.get(index1);
        if (child1 == null) {
            return false;
        }

        final DisplayObject child2 = children.get(index2);
        if (child2 == null) {
            return false;
        }

        children.set(index1, child2);
        children.set(index2, child1);

        invalidate();
        return true;
    }

    @Override
    public boolean swapChildren(DisplayObject child1, DisplayObject child2)
    {
        int index1 = children.indexOf(child1);
        if (index1 < 0) {
            return false;
        }

        int index2 = children.indexOf(child2);
        if (index2 < 0) {
            return false;
        }

        children.set(index1, child2);
        children.set(index2, child1);

        invalidate();
        return true;
    }

    @Override
    public RectF updateBounds() {
        // parent's matrix, if any
        Matrix pm = parent == null ? null : parent.getMatrix();

        // whether a transformation matrix is needed
        boolean tm = false;
        // The matrix is built as rotate, then scale, then translate, each about the origin. The
        // first step uses set and later steps use post, so the earlier steps are kept.
        if (rotation != 0f) {
            // rotation
            matrix.setRotate(rotation, origin.x, origin.y);
            tm = true;
        }

        if (scale.x != 1f || scale.y != 1f) {
            // scaling
            if (tm) {
                matrix.postScale(scale.x, scale.y, origin.x, origin.y);
            } else {
                matrix.setScale(scale.x, scale.y, origin.x, origin.y);
                tm = true;
            }
        }

        validate(10485887);

        boolean simpleBounds = false;

        // do we need to move this object?
        if (position.x - origin.x != 0 || position.y - origin.y != 0) {
            if (tm) {
                matrix.postTranslate(position.x - origin.x, position.y - origin.y);
            } else {
                matrix.setTranslate(position.x - origin.x, position.y - origin.y);
                tm = true;

                // use the simple way
                if (pm == null) {
                    // With only a translation and no parent matrix, the bounds are set directly,
                    // and using size minus one makes the edges inclusive. For example, position
                    // (10, 20), origin (0, 0) and size (5, 5) give left 10, top 20, right 14 and
                    // bottom 24.
                    bounds.left = position.x - origin.x;
                    bounds.top = position.y - origin.y;
                    bounds.right = bounds.left + size.x - 1f;
                    bounds.bottom = bounds.top + size.y - 1f;

                    simpleBounds = true;
                }
            }
        } else if (!tm) {
            // nothing to transform
            matrix.reset();
        }

        if (!simpleBounds) {
            // Otherwise the local rectangle from 0 to size minus one is mapped through this matrix
            // with the parent's matrix added. With no transform and no parent, the rectangle is
            // left unmapped.
            bounds.left = 0f;
            bounds.top = 0f;
            bounds.right = size.x - 1f;
            bounds.bottom = size.y - 1f;

            if (tm || pm != null) {
                // concat parent m
                if (pm != null) {
                    // When there is no local transform, the reset matrix becomes the parent's
                    // matrix at this step, so matrix holds the full transform whenever a parent
                    // exists.
                    matrix.postConcat(pm);
                }

                matrix.mapRect(bounds);
            }
        }

        // update child's bound
        DisplayObject child;
        // Children are refreshed only after this matrix is final, because a child DisplayContainer
        // reads its parent's matrix when it computes its own bounds.
        for (int i = 0; i < childCount; i++) {
            child = children.get(i);
            if (child.isAutoUpdateBounds()) {
                child.updateBounds();
            }
        }

        return bounds;
    }

    @Override
    public void dispose() {
    }
}
