/*
 * Holds a mutable RGBA color as four floats meant to lie in 0..1. It is built from separate
 * components or from a packed ARGB int, and changed in place by set, multiply or copyFrom. It is
 * printed as a hex string and compared by exact component equality.
 */
package unnamed;

/**
 * Normalized color (r, g, b, alpha) value from [0...1].
 */
public class Color2 {
    /**
     * value: 0 -> 1
     */
    public float red = 0f;
    public float green = 0f;
    public float blue = 0f;
    public float alpha = 0f;

    public final static Color2 BLACK = new Color2(0, 0, 0, 1);
    public final static Color2 WHITE = new Color2(1, 1, 1, 1);

    public Color2(float fred, float fgreen, float fblue, float falpha) {
        red = fred;
        green = fgreen;
        blue = fblue;
        alpha = falpha;
    }

    /**
     * Unpacks ARGB bytes, so 0x80FF0000 gives red 1, green 0, blue 0 and alpha 128/255, about
     * 0.502.
     */
    public Color2(int color) {
        red = ((color >> 16) & 0xff) / 255.0f;
        green = ((color >> 8) & 0xff) / 255.0f;
        blue = ((color) & 0xff) / 255.0f;
        // The unsigned shift keeps a high alpha byte positive; a signed shift would make alpha
        // negative for values like 0x80.
        alpha = (color >>> 24) / 255.0f;
    }

    public void set(float fred, float fgreen, float fblue, float falpha) {
        red = fred;
        green = fgreen;
        blue = fblue;
        alpha = falpha;
    }

    public void multiply(Color2 color) {
        red *= color.red;
        green *= color.green;
        blue *= color.blue;
        alpha *= color.alpha;
    }

    public void copyFrom(Color2 color) {
        red = color.red;
        green = color.green;
        blue = color.blue;
        alpha = color.alpha;
    }


    @Override
    public String toString() {
        // Each component is scaled to 0..255 and rounded, in red, green, blue, alpha order, so
        // WHITE prints as #ffffffff.
        return String.format("#%02x%02x%02x%02x", Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255), Math.round(alpha * 255));
    }

    public boolean isEqualTo(Color2 c) {
        // Floats are compared exactly, so colors differing by rounding error are not equal.
        return c != null && red == c.red && green == c.green && blue == c.blue && alpha == c.alpha;
    }
}
