/*
 * Supplies a ground vehicle for a unit-driven job animation. createUnit finds an attacking tile,
 * builds a vehicle by the job's animation type facing the direction from that tile, sets its sound
 * and places it on the map inside a holder object. onAnimationComplete removes that holder again.
 * onAttackEnd plays gunshots on the target for a Humvee and an explosion for any other vehicle.
 */
package com.lorsarix.crimecity.game.job;

import android.graphics.Point;

import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.model.CCMapDirection;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.GLEditor;
import com.lorsarix.crimecity.media.RGSoundManager;
import com.lorsarix.crimecity.particles.units.Abrams;
import com.lorsarix.crimecity.particles.units.GroundUnit;
import com.lorsarix.crimecity.particles.units.Humvee;
import com.lorsarix.crimecity.particles.units.Leopard;
import com.lorsarix.crimecity.particles.units.M2Bradley;
import com.lorsarix.crimecity.particles.units.Unit;

public class GroundJobAnimator extends UnitJobAnimator {

    /**
     * The map object that carries the unit on its tile; it is set in createUnit and removed in
     * onAnimationComplete.
     */
    private CCMapObject mUnitHolder;

    public GroundJobAnimator(JobLogic jobLogic) {
        super(jobLogic);
    }

    @Override
    protected Unit createUnit(CCMapJob job) {
        final Point tile = getAttackingTile();
        GroundUnit unit;

        // With no attacking tile, the attack is ended, the animation is completed at once and null
        // is returned. onAttackEnd then plays an explosion unless mUnit already holds a Humvee.
        if (tile == null) {
            onAttackEnd();
            onAnimationComplete();
            unit = null;
        } else {
            final CCMapDirection direction = getAttackingDirection(tile);

            // Any animation type that matches none of these builds a Leopard.
            if (job.mAnimationType.equals("abrams_explosion")) {
                unit = new Abrams(direction);
            } else if (job.mAnimationType.equals("bradley_strafe")) {
                unit = new M2Bradley(direction);
            } else if (job.mAnimationType.equals("humvee_strafe")) {
                unit = new Humvee(direction);
            } else {
                unit = new Leopard(direction);
            }

            // set sound based on type
            if (unit instanceof Humvee) {
                mUnitSound = RGSoundManager.SOUND_ATTACK_MACHINEGUN;
            } else {
                mUnitSound = RGSoundManager.SOUND_EXPLOSION_SMALL;
            }

            // The unit goes into a holder made for the tile, and the holder is added to the area
            // view.
            mUnitHolder = CCMapObject.createUnitHolder(tile);
            mUnitHolder.addChild(unit);
            GLEditor.addObject(mUnitHolder, CCMapCity.getInstance().mAreaModel.mAreaView);
        }

        return unit;
    }

    @Override
    public void onAttackEnd() {
        super.onAttackEnd();

        // This is the same Humvee split used for the sound: gunshots for a Humvee, an explosion
        // for every other vehicle.
        if (mUnit instanceof Humvee) {
            mTarget.playGunshots();
        } else {
            mTarget.playExplosion();
        }
    }

    @Override
    public void onAnimationComplete() {
        super.onAnimationComplete();

        // The holder is nulled after removal, so a second call does nothing here.
        if (mUnitHolder != null) {
            GLEditor.removeObject(mUnitHolder, CCMapCity.getInstance().mAreaModel.mAreaView);
            mUnitHolder = null;
        }
    }
}
