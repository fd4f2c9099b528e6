/*
 * Sea unit drawn at scale 1.5 that fires from the center of its scaled sprite whatever its facing.
 */
package com.lorsarix.crimecity.particles.units;

import android.graphics.PointF;

import com.lorsarix.crimecity.game.model.CCMapDirection;

public class Submarine extends SeaUnit {

    public Submarine(final CCMapDirection direction) {
        super("Submarine_0", direction);
        setSpriteScale(1.5f);
    }

    @Override
    protected PointF getFireReg() {
        PointF reg = new PointF();
        reg.x = mSprite.getSize().x * mSpriteScale / 2;
        // A 100 by 60 sprite gives (75, 65).
        reg.y = mSprite.getSize().y * mSpriteScale / 2 + 20;

        return reg;
    }
}
