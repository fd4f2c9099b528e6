/*
 * Base for flying units that passes texture and direction to Unit and fixes the shadow offset at
 * (0, -200).
 */
package com.lorsarix.crimecity.particles.units;

import android.graphics.PointF;

import com.lorsarix.crimecity.game.model.CCMapDirection;

public abstract class AirUnit extends Unit {

    public AirUnit(final String textureKey, // texture
            final CCMapDirection direction // direction
    ) {
        super(textureKey, direction);
        mShadowOffset = new PointF(0, -200);
    }

}
