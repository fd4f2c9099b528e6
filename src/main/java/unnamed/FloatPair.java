/*
 * Holds two fixed floats, compares them with ==, and prints them as "x" joined, e.g. 2.0x3.5.
 */
package unnamed;

/**
 * Immutable pair of float values.
 */
public final class FloatPair {
    public final float x;
    public final float y;

    public FloatPair(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        if (obj instanceof FloatPair) {
            FloatPair target = (FloatPair) obj;
            return (x == target.x && y == target.y);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Swapping the values gives the same hash, and a pair with x equal to y hashes to 0.
        return Float.floatToIntBits(x) ^ Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        return x + "x" + y;
    }
}
