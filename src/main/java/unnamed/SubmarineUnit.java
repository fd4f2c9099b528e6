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
        offset.x = (mSprite.size.x * mSpriteScale) / 2f;
        // Centre of the zoomed body plus 20 on y. A 100x60 body at zoom 1.5 gives (75, 65).
        offset.y = (mSprite.size.y * mSpriteScale) / 2f + 20f;
        return offset;
    }
}
