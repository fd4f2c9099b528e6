/*
 * Holds the four corner points of a quad plus a visibility flag, and prints the corners as text.
 */
package unnamed;

import android.graphics.PointF;

public class QuadPointF {
    public final PointF topLeft;
    public final PointF topRight;
    public final PointF bottomRight;
    public final PointF bottomLeft;
    /**
     * New quads start visible.
     */
    public boolean visible = true;

    /**
     * Class to hold coords for a quad
     */
    public QuadPointF(PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    public String toString() {
        // Corners are printed clockwise from top-left as "x,y" pairs joined by spaces, for example
        // "0.0,0.0 1.0,0.0 1.0,1.0 0.0,1.0".
        return topLeft.x + "," + topLeft.y + " " + topRight.x + "," + topRight.y + " "
                + bottomRight.x + "," + bottomRight.y + " " + bottomLeft.x + "," + bottomLeft.y;
    }
}
