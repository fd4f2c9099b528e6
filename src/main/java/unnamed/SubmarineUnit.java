package unnamed;

import android.graphics.PointF;

public class SubmarineUnit extends AttackAnimationUnit {

    public SubmarineUnit(Direction dir) {
        super("Submarine_0", dir);
        this.setZoom(1.5f);
    }

    @Override
    public PointF computeEffectOffset() {
        PointF offset = new PointF();
        offset.x = (sprite.size.x * scale) / 2f;
        // Centre of the scaled sprite plus 20 on y. A 100x60 sprite at scale 1.5 gives (75, 65).
        offset.y = (sprite.size.y * scale) / 2f + 20f;
        return offset;
    }
}
