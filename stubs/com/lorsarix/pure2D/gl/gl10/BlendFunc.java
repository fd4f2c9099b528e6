// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.gl.gl10;

import javax.microedition.khronos.opengles.GL10;

/** A pair of GL blend factors (source, destination). */
public class BlendFunc {
    public int src;
    public int dst;

    public BlendFunc(final int src, final int dst) {
        this.src = src;
        this.dst = dst;
    }

    public static BlendFunc getDefault() {
        return new BlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    public static BlendFunc getAdd() {
        return new BlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
    }

    public static BlendFunc getScreen() {
        return new BlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof BlendFunc && ((BlendFunc) o).src == src && ((BlendFunc) o).dst == dst;
    }

    @Override
    public int hashCode() {
        return src * 31 + dst;
    }
}
