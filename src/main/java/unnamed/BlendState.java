/*
 * Holds one OpenGL ES blend setup, made of source and destination factors plus optional separate
 * alpha factors. Factory methods give common modes, copyFrom overwrites all four values, and
 * matches compares them field by field.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

public final class BlendState {

    public int srcFactor = GL10.GL_SRC_ALPHA;
    public int dstFactor = GL10.GL_ONE_MINUS_SRC_ALPHA;
    /**
     * -1 marks that no separate alpha factors are set; every constructor except the four-argument
     * one leaves both at -1.
     */
    public int srcAlphaFactor = -1;
    public int dstAlphaFactor = -1;

    public BlendState() {

    }

    public BlendState(int srcFactor, int dstFactor) {
        this.srcFactor = srcFactor;
        this.dstFactor = dstFactor;
    }

    public BlendState(int srcFactor, int dstFactor, int srcAlphaFactor, int dstAlphaFactor) {
        this.srcFactor = srcFactor;
        this.dstFactor = dstFactor;
        this.srcAlphaFactor = srcAlphaFactor;
        this.dstAlphaFactor = dstAlphaFactor;
    }

    /**
     * Copies all four factors, so matches(that) is true afterwards.
     */
    public void copyFrom(BlendState that) {
        this.srcFactor = that.srcFactor;
        this.dstFactor = that.dstFactor;
        this.srcAlphaFactor = that.srcAlphaFactor;
        this.dstAlphaFactor = that.dstAlphaFactor;
    }

    public static BlendState createAlphaBlend() {
        // Gives the same four values as the no-argument constructor.
        return new BlendState(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Destination color becomes its current value plus the source color, with no alpha
     * blending.
     */
    public static BlendState createAdditive() {
        return new BlendState(GL10.GL_ONE, GL10.GL_ONE);
    }

    /**
     * Adds the source color and scales the destination color by one minus the source color.
     */
    public static BlendState createPremultiplied() {
        return new BlendState(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
    }

    public boolean matches(BlendState other) {
        // The same instance short-circuits to true; otherwise all four factors must be equal,
        // since && binds tighter than ||. A null other throws NullPointerException.
        return this == other
                || this.srcFactor == other.srcFactor
                && this.dstFactor == other.dstFactor
                && this.srcAlphaFactor == other.srcAlphaFactor
                && this.dstAlphaFactor == other.dstAlphaFactor;
    }

}
