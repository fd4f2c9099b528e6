/*
 * A rectangle of map tiles, given by a grid location and a size, together with a cached isometric
 * depth. Equality and hashing look only at location and size, while compareTo looks only at depth.
 * So computeDepth has to run after the location or size changes and before areas are sorted.
 */
package jp.talveren.rpgplus.model;

import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.common.model.MapSize;

public class CCMapArea implements Comparable<CCMapArea> {
    public static final int LESS_THAN = -1;
    public static final int GREATER_THAN = 1;

    /**
     * Set by computeDepth; copy leaves it at 0.
     */
    public float depth;
    public CCMapLocation mLocation;
    public MapSize mSize;

    public CCMapArea() {

    }

    public CCMapArea copy() {
        CCMapArea area = new CCMapArea();
        area.mSize = this.mSize.copy();
        area.mLocation = this.mLocation.copy();
        return area;
    }

    @Override
    public String toString() {
        return "MapArea[" + mLocation.mColumn + "," + mLocation.mRow + "] size: [" + mSize.mWidth + "," + mSize.mHeight + "]";
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof CCMapArea) {
            CCMapArea that = (CCMapArea) obj;
            // This area must have both a location and a size, so an area missing either equals
            // nothing.
            if (this.mLocation != null && this.mLocation.equals(that.mLocation) && this.mSize != null && this.mSize.equals(that.mSize)) {
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return 31 * (mLocation != null ? mLocation.hashCode() : 0) + (mSize != null ? mSize.hashCode() : 0);
    }

    @Override
    public int compareTo(CCMapArea another) {
        // Example: depth 2.5 against 1.0 gives a positive difference, so GREATER_THAN, while equal
        // depths give 0.
        if (this.depth == another.depth) {
            return 0;
        } else if (this.depth - another.depth > 0) {
            return GREATER_THAN;
        }
        return LESS_THAN;
    }

    public void computeDepth() {
        depth = IsoMath.getIsometricDepth(this);
    }
}
