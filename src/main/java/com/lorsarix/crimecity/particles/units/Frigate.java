/*
 * Sea unit drawn at scale 2 that shifts its inherited fire point by a different amount for each
 * facing.
 */
package com.lorsarix.crimecity.particles.units;

import android.graphics.PointF;

import com.lorsarix.crimecity.game.model.CCMapDirection;

public class Frigate extends SeaUnit {

    public Frigate(final CCMapDirection direction) {
        super("Frigate_0", direction);
        setSpriteScale(2);
    }

    @Override
    protected PointF getFireReg() {
        PointF reg = super.getFireReg();
        if (mDirection.equals(CCMapDirection.SOUTHWEST)) {
            // Offsets scale with the sprite: at scale 2, SOUTHWEST adds (50, 70) to the corner (0,
            // 0).
            reg.x += 25 * mSpriteScale;
            reg.y += 35 * mSpriteScale;
        } else if (mDirection.equals(CCMapDirection.SOUTHEAST)) {
            reg.x -= 25 * mSpriteScale;
            reg.y += 35 * mSpriteScale;
        } else if (mDirection.equals(CCMapDirection.NORTHWEST)) {
            reg.x += 25 * mSpriteScale;
            // North-facing shifts subtract from y, so at scale 2 the fire point sits 20 in from
            // the full height.
            reg.y -= 10 * mSpriteScale;
        } else if (mDirection.equals(CCMapDirection.NORTHEAST)) {
            reg.x -= 25 * mSpriteScale;
            reg.y -= 10 * mSpriteScale;
        }

        return reg;
    }

}
