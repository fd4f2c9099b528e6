/*
 * Abstract base for air units; adds only a fixed shadow offset of (0, -200) to Unit.
 */
package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import unnamed.Direction;

public abstract class AirUnit extends Unit {
    public AirUnit(String name, Direction direction) {
        super(name, direction);
        mShadowOffset = new PointF(0, -200);
    }
}
