/*
 * Takes a label with the fixed key "AbramsM1A1_0" and adds 40 to the y of the inherited offset
 * whenever the anchor faces southwest or southeast.
 */
package unnamed;

import android.graphics.PointF;

public class AbramsM1A1Unit extends NamedLabel {

    public AbramsM1A1Unit(Direction direction) {
        super("AbramsM1A1_0", direction);
    }

    @Override
    public PointF getOffset() {
        PointF position = super.getOffset();
        if(Anchor.isFacing(Direction.SOUTHWEST) ||Anchor.isFacing(Direction.SOUTHEAST)) {
            position.y = position.y+40f;
        }
        return position;
    }
}
