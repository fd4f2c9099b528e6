package jp.talveren.rpgplus.controller.manipulator;

import jp.talveren.rpgplus.RPGPlusApplication;

import unnamed.MapObject;

/**
 * Base class for touch gesture handlers used to manipulate map objects.
 */
public abstract class Manipulator {

    public final MapObject target;
    public final float startX, startY;
    public final float touchSlopSquared;
    public boolean dragging;

    /**
     * Creates a new Manipulator.
     *
     * @param target The target for this manipulation
     * @param x The x-coordinate of the first touch.
     * @param y The y-coordinate of the first touch.
     */
    public Manipulator(final MapObject target, final float x, final float y) {
        this.target = target;
        startX = x;
        startY = y;
        // Stored squared so onTouchMove can compare without a square root. For example, a
        // threshold of 10 gives 100, and a move of (6, 8) has squared distance 100, which starts a
        // drag.
        touchSlopSquared = RPGPlusApplication.sDragThreshold * RPGPlusApplication.sDragThreshold;
    }

    public final MapObject getTarget() {
        return target;
    }

    /** Returns true while no drag has started. */
    public final boolean isIdle() {
        return !dragging;
    }

    /**
     * Gives the manipulator a touch movement event to consume.
     * @param x The x-coordinate of the touch
     * @param y The y-coordinate of the touch
     */
    public final void onTouchMove(float x, float y) {
        if (!dragging) {
            float dx = startX - x;
            float dy = startY - y;
            float distanceSquared = (dx * dx) + (dy * dy);
            // The comparison is strict, so a move exactly at the threshold starts the drag.
            // Distance is always measured from the first touch, not from the previous move.
            if (distanceSquared < touchSlopSquared) {
                //Don't do anything if the movement is not large enough.
                return;
            }

            // The order on crossing is onDragStart, then the flag, then initDragSession and drag
            // with the same point. The flag is never cleared here, so later moves go straight to
            // drag.
            onDragStart();
            dragging = true;

            initDragSession(x, y);
        }
        drag(x, y);
    }

    /**
     * Gives the manipulator a touch end event to consume.
     */
    public void onTouchEnd(final int elapsedTime) {
        // A session that never crossed the threshold ends as a tap, however it moved within it.
        if (dragging) {
            onDragEnd();
        } else {
            onTap(elapsedTime);
        }
    }

    /* For optional override */

    /**
     * Called when the manipulator first begins to process drag events
     */
    public void onDragStart() {
        //optional
    }

    /**
     * Called each time the manipulator processes a drag event
     * @param x The x coordinate of the touch
     * @param y The y coordinate of the touch
     */
    public abstract void drag(float x, float y);

    /**
     * Called when drag processing is finished
     */
    public void onDragEnd() {
        //optional
    }

    /**
     * Called when the touch session was classified as a tap
     */
    public void onTap(final int elapsedTime) {
        //optional
    }

    /**
     * Called once when the movement first exceeds the drag threshold
     */
    public abstract void initDragSession(float x, float y);

    public void onReset() {
        //optional
    }
}
