package jp.talveren.rpgplus.model.graphics;

import android.graphics.PointF;
import android.graphics.RectF;

import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.util.IsoMath;

/**
 * Stores the display rectangle of something and provides utility to ask whether a point falls inside it.
 */
public class Hotspot {
    // Stores the world coordinates of the hotspot
    private final RectF bounds;
    // Disabled hotspots will always behave as if they were missed.
    private boolean enabled = true;

    /**
     * Create an enabled, zero-size Hotspot
     */
    public Hotspot() {
        // RectF.contains is false for an empty rectangle, so this hotspot is never hit until its
        // bounds change.
        bounds = new RectF(0, 0, 0, 0);
    }

    /**
     * Create an enabled Hotspot
     *
     * @param spriteName name of the hotspot (not used)
     * @param centerPoint the center point of the hotspot
     * @param width the hotspot's width
     * @param height the hotspot's height
     */
    public Hotspot(String spriteName, PointF centerPoint, float width, float height) {
        // For example, center (10,20) with width 4 and height 6 gives left 8, top 17, right 12 and
        // bottom 23.
        bounds = new RectF(centerPoint.x - width / 2, centerPoint.y - height / 2, centerPoint.x + width / 2, centerPoint.y + height / 2);
    }

    /**
     * Did the event hit the hotspot?
     *
     * @param eventX the x-coordinate
     * @param eventY the y-coordinate
     * @return Always false if the hotspot is inactive. Otherwise returns whether it contains (x, y) or not.
     */
    public boolean isHit(float eventX, float eventY) {
        // The check comes before projection, so disabled hotspots skip the camera lookup.
        // Projection uses the current camera, so the same tap can miss after the camera moves. The
        // bounds must be given in negated world coordinates, and RectF.contains excludes the right
        // and bottom edges.
        if (!enabled) {
            return false;
        }

        // First convert the event coordinates to be in world coordinates
        PointF eventWorldCoords = IsoMath.projectFromPixelToWorld(eventX, eventY, RPGCamera.getInstance());

        // Test the negated world coordinates against the bounds
        return bounds.contains(-eventWorldCoords.x, -eventWorldCoords.y);
    }

    /**
     * @return whether the Hotspot is watching for events or is disabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether the hotspot should be active or disabled.
     *
     * @param enabled whether the hotspot should watch for events or not
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
