/*
 * Attack animation unit that shows the Frigate_0 sprite at double zoom and places its effect
 * relative to the sprite according to its facing.
 */
package unnamed;

import android.graphics.PointF;

public class FrigateSprite extends AttackAnimationUnit {
    public FrigateSprite(Direction animationDirection) {
        super("Frigate_0", animationDirection);
        setZoom(2.0f);
    }

    @Override
    public PointF computeEffectOffset() {
        PointF offset = new PointF();
        // Base point: western facings start at x 0 and the others at the scaled width; northern
        // facings start at the scaled height and southern ones at 0.
        offset.x = (mDirection.equals(Direction.NORTHWEST) || mDirection.equals(Direction.SOUTHWEST)) ? 0 : mSprite.size.x * mSpriteScale;
        offset.y = (mDirection.equals(Direction.NORTHWEST) || mDirection.equals(Direction.NORTHEAST)) ? mSprite.size.y * mSpriteScale : 0;
        // Diagonals then shift the base 25 scaled units inward and 35 down or 10 up. With a 100x80
        // sprite and scale 1, SOUTHWEST gives (25, 35) and NORTHEAST gives (75, 70); other
        // directions keep the base.
        if (mDirection.equals(Direction.SOUTHWEST)) {
            offset.x += 25 * mSpriteScale;
            offset.y += 35 * mSpriteScale;
        } else if (mDirection.equals(Direction.SOUTHEAST)) {
            offset.x -= 25 * mSpriteScale;
            offset.y += 35 * mSpriteScale;
        } else if (mDirection.equals(Direction.NORTHWEST)) {
            offset.x += 25 * mSpriteScale;
            offset.y -= 10 * mSpriteScale;
        } else if (mDirection.equals(Direction.NORTHEAST)) {
            offset.x -= 25 * mSpriteScale;
            offset.y -= 10 * mSpriteScale;
        }
        return offset;
    }
}
