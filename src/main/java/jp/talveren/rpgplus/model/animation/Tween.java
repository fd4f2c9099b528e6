/*
 * Plain data grouping a map object, origin and destination points, two long values mStart and
 * mTarget, and an int easing code.
 */
package jp.talveren.rpgplus.model.animation;

import android.graphics.PointF;

import jp.talveren.rpgplus.game.datamodel.CCMapObject;

public class Tween {
    public CCMapObject mMapObject;
    public PointF mOrigin;
    public PointF mDestination;
    public long mStart;
    public long mTarget;
    public int mEasing;
}
