// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.gl;

/** An RGBA colour with float components in 0..1. */
public class GLColor {
    public float r, g, b, a;

    public GLColor() {
        this(1f, 1f, 1f, 1f);
    }

    public GLColor(final float r, final float g, final float b, final float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public GLColor(final GLColor other) {
        this(other.r, other.g, other.b, other.a);
    }

    public GLColor(final int argb) {
        this(((argb >> 16) & 0xff) / 255f, ((argb >> 8) & 0xff) / 255f, (argb & 0xff) / 255f, ((argb >>> 24) & 0xff) / 255f);
    }

    public void setValues(final float r, final float g, final float b, final float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public void setValues(final GLColor other) {
        setValues(other.r, other.g, other.b, other.a);
    }

    public GLColor multiply(final GLColor other) {
        return new GLColor(r * other.r, g * other.g, b * other.b, a * other.a);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof GLColor)) {
            return false;
        }
        final GLColor c = (GLColor) o;
        return c.r == r && c.g == g && c.b == b && c.a == a;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new float[] {r, g, b, a});
    }

    @Override
    public String toString() {
        return "GLColor(" + r + ", " + g + ", " + b + ", " + a + ")";
    }
}
