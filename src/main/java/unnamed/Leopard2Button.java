package unnamed;

import android.graphics.PointF;

/**
 * Leopard2 label whose offset is shifted by 25 on the y axis when anchored to the south-west or south-east.
 */
public class Leopard2Button extends NamedLabel {

    public Leopard2Button(Direction direction){
        super("Leopard2", direction);
    }

    @Override
    public PointF getOffset() {
        PointF offset = super.getOffset();
        // Changes the PointF returned by super.getOffset() itself, then returns that same object.
        if (Anchor.isAnchoredTo(Direction.SOUTHWEST) || Anchor.isAnchoredTo(Direction.SOUTHEAST)){
            offset.y += 25;
        }
        return offset;
    }
}
