package jp.talveren.rpgplus.model;

public class CCMapSize {
    public int mWidth;
    public int mHeight;

    public CCMapSize copy() {
        return new CCMapSize(mWidth, mHeight);
    }

    public CCMapSize(int width, int height) {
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
        if (obj instanceof CCMapSize) {
            CCMapSize that = (CCMapSize) obj;
            // Field-wise equality. Width and height are not interchangeable.
            if (this.mWidth == that.mWidth && this.mHeight == that.mHeight) {
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public String toString() {
        return "width " + mWidth + " height " + mHeight;
    }

}
