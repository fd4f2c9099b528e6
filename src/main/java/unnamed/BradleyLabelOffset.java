/*
 * Supplies the label offset for a label named "M2Bradley": the inherited offset is shifted by a
 * fixed amount chosen by which of the four diagonal directions Anchor reports facing.
 */
package unnamed;

import android.graphics.PointF;

public class BradleyLabelOffset extends NamedLabel {

    public BradleyLabelOffset(Direction direction) {
        super("M2Bradley", direction);
    }

    @Override
    public PointF getOffset() {
        // The shifts are applied to the object super.getOffset() returns, and that same object is
        // returned. For any facing other than the four diagonals it comes back unshifted.
        PointF offset = super.getOffset();
        if (Anchor.isFacing(Direction.NORTHWEST)) {
            offset.x += 80.0f;
            offset.y -= 20.0f;
        } else if (Anchor.isFacing(Direction.NORTHEAST)) {
            offset.x -= 80.0f;
            offset.y -= 20.0f;
        } else if (Anchor.isFacing(Direction.SOUTHWEST)) {
            offset.x += 95.0f;
            offset.y += 105.0f;
        } else if (Anchor.isFacing(Direction.SOUTHEAST)) {
            offset.x -= 95.0f;
            offset.y += 105.0f;
        }
        return offset;
    }
}
