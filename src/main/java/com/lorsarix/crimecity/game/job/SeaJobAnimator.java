/*
 * Animates a sea attack on a job target. createUnit picks a carrier, frigate or submarine from the
 * job's animation type, chooses its sound and places the unit on the map inside a holder at the
 * attacking tile. onAttackEnd plays an explosion on the target, and onAnimationComplete removes
 * the holder again. If no attacking tile is found, both end callbacks run at once and no unit is
 * returned.
 */
package com.lorsarix.crimecity.game.job;

import android.graphics.Point;

import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.model.CCMapDirection;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.GLEditor;
import com.lorsarix.crimecity.media.RGSoundManager;
import com.lorsarix.crimecity.particles.ParticleAdapter;
import com.lorsarix.crimecity.particles.units.AircraftCarrier;
import com.lorsarix.crimecity.particles.units.Frigate;
import com.lorsarix.crimecity.particles.units.SeaUnit;
import com.lorsarix.crimecity.particles.units.Submarine;
import com.lorsarix.crimecity.particles.units.Unit;

/**
 * "carrier_explosion", "frigate_explosion", and a submarine for any other animation type
 */
public class SeaJobAnimator extends UnitJobAnimator {
    /**
     * Holder placed on the area view; null whenever no unit is shown, so onAnimationComplete
     * removes it at most once.
     */
    private CCMapObject mUnitHolder;

    public SeaJobAnimator(JobLogic jobLogic) {
        super(jobLogic);
    }

    @Override
    protected Unit createUnit(final CCMapJob job) {
        final Point tile = getAttackingTile();
        SeaUnit unit = null;
        // Without a tile there is nowhere to place the unit, so the attack and animation end
        // immediately and null is returned.
        if (tile == null) {
            onAttackEnd();
            onAnimationComplete();
        } else {
            final CCMapDirection direction = getAttackingDirection(tile);
            // create unit
            if (job.mAnimationType.equals("carrier_explosion")) {
                // carrier
                unit = new AircraftCarrier(direction, ParticleAdapter.getInstance().getMapViewRenderer());
                unit.setTarget(getTargetPosition());
            } else if (job.mAnimationType.equals("frigate_explosion")) {
                // frigate
                unit = new Frigate(direction);
            } else {
                // submarine
                unit = new Submarine(direction);
            }
            // sound
            if (unit instanceof AircraftCarrier) {
                mUnitSound = RGSoundManager.SOUND_FIGHTER_FLYBY;
            } else {
                mUnitSound = RGSoundManager.SOUND_EXPLOSION_SMALL;
            }

            // add unit to map
            mUnitHolder = CCMapObject.createUnitHolder(tile);
            mUnitHolder.addChild(unit);
            GLEditor.addObject(mUnitHolder, CCMapCity.getInstance().mAreaModel.mAreaView);
        }

        return unit;
    }

    @Override
    public void onAttackEnd() {
        super.onAttackEnd();

        // explosion
        mTarget.playExplosion();
    }

    @Override
    public void onAnimationComplete() {
        super.onAnimationComplete();
        // remove unit from map
        if (mUnitHolder != null) {
            GLEditor.removeObject(mUnitHolder, CCMapCity.getInstance().mAreaModel.mAreaView);
            mUnitHolder = null;
        }

    }

}
