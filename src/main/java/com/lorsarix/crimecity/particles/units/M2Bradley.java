/*
 * Ground unit whose fire point is the inherited corner moved by fixed, unscaled amounts per
 * facing.
 */
package com.lorsarix.crimecity.particles.units;

import android.graphics.PointF;

import com.lorsarix.crimecity.game.model.CCMapDirection;

public class M2Bradley extends GroundUnit {

    public M2Bradley(final CCMapDirection direction) {
        super("M2Bradley", direction);
    }

    @Override
    protected PointF getFireReg() {
        PointF reg = super.getFireReg();
        // West-facing shifts add to x from 0 and east-facing ones subtract from the full width;
        // SOUTHWEST, for example, gives (95, 105).
        if (mDirection.equals(CCMapDirection.NORTHWEST)) {
            reg.x += 80;
            reg.y -= 20;
        } else if (mDirection.equals(CCMapDirection.NORTHEAST)) {
            reg.x -= 80;
            reg.y -= 20;
        } else if (mDirection.equals(CCMapDirection.SOUTHWEST)) {
            reg.x += 95;
            reg.y += 105;
        } else if (mDirection.equals(CCMapDirection.SOUTHEAST)) {
            reg.x -= 95;
            reg.y += 105;
        }

        return reg;
    }
}
