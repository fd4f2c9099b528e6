package jp.talveren.rpgplus.graphics.legacypure2d;

import android.graphics.RectF;

import unnamed.Color2;
import unnamed.GlRenderState;

/**
 * A node of the legacy display tree: drawn by its Container and told when it is added to or
 * removed from one.
 */
public interface DisplayObject {

    /** Draws the object; returns whether it drew. */
    boolean draw(GlRenderState renderState);

    void onAdded(Container parent);

    void onRemoved();

    boolean isVisible();

    float getZ();

    /** Tint applied to this object and, multiplied in, to its children; may be null. */
    Color2 getColor();

    float getAlpha();

    RectF getBounds();

    boolean isAutoUpdateBounds();

    RectF updateBounds();
}
