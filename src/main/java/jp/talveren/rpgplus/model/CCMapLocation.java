/*
 * A mutable column and row position on the map grid, compared and hashed by value.
 */
package jp.talveren.rpgplus.model;

public class CCMapLocation {
    public int mColumn;
    public int mRow;

    public CCMapLocation(int column, int row) {
        this.mColumn = column;
        this.mRow = row;
    }

    public CCMapLocation copy() {
        return new CCMapLocation(mColumn, mRow);
    }

    /**
     * Always overwrites both values and returns false when the new position equals the old one.
     */
    public boolean changeCoordinates(int column, int row) {
        boolean changed = (column != this.mColumn) || (row != this.mRow);
        this.mColumn = column;
        this.mRow = row;
        return changed;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof CCMapLocation) {
            CCMapLocation that = (CCMapLocation) obj;
            if (this.mRow == that.mRow && this.mColumn == that.mColumn) {
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Example: column 2, row 3 hashes to 31 * 2 + 3 = 65.
        return 31 * mColumn + mRow;
    }

    @Override
    public String toString() {
        return mColumn + ", " + mRow;
    }

}
