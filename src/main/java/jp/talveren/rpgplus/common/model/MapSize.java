/*
 * Holds a mutable width and height pair with value equality, so two MapSize objects holding the
 * same numbers act as the same hash key.
 */
package jp.talveren.rpgplus.common.model;

public class MapSize {
    public int mWidth;
    public int mHeight;

    /**
     * The fields are public and mutable, so callers that keep a size take an independent copy.
     */
    public MapSize copy() {
        return new MapSize(mWidth, mHeight);
    }

    public MapSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * Zero in either dimension counts as empty. Negative sizes do not.
     */
    public boolean isEmpty() {
        return this.mWidth == 0 || this.mHeight == 0;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof MapSize) {
            MapSize that = (MapSize) obj;
            // Field-wise equality. Width and height are not interchangeable.
            if (this.mWidth == that.mWidth && this.mHeight == that.mHeight) {
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Example: 3 by 5 hashes to 98 and 5 by 3 to 158. Changing a field of a size that is
        // already a hash key changes its hash.
        return 31 * mWidth + mHeight;
    }

    @Override
    public String toString() {
        return "width " + mWidth + " height " + mHeight;
    }

}
