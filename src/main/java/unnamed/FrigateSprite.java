package unnamed;

import android.graphics.PointF;

public class FrigateSprite extends AttackAnimationUnit {
    public FrigateSprite(Direction animationDirection) {
        super("Frigate_0", animationDirection);
        // Zoom 2 doubles every fixed offset in computeEffectOffset.
        setZoom(2.0f);
    }

    @Override
    public PointF computeEffectOffset() {
        PointF offset = new PointF();
        offset.x = (Anchor.matches(Direction.NORTHWEST) || Anchor.matches(Direction.SOUTHWEST)) ? 0 : frame.origin.x * zoom;
        offset.y = (Anchor.matches(Direction.NORTHWEST) || Anchor.matches(Direction.NORTHEAST)) ? frame.origin.y * zoom : 0;
        if (Anchor.matches(Direction.SOUTHWEST)) {
            offset.x += 25 * zoom;
            offset.y += 35 * zoom;
        } else if (Anchor.matches(Direction.SOUTHEAST)) {
            offset.x -= 25 * zoom;
            offset.y += 35 * zoom;
        } else if (Anchor.matches(Direction.NORTHWEST)) {
            offset.x += 25 * zoom;
            offset.y -= 10 * zoom;
        } else if (Anchor.matches(Direction.NORTHEAST)) {
            offset.x -= 25 * zoom;
            offset.y -= 10 * zoom;
        }
        return offset;
    }
}
