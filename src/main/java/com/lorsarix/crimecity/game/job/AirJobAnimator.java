/*
 * Supplies the air unit for a unit-driven job animation and decides how the attack ends.
 * createUnit maps the job's animation type, or a random draw when random mode is on, to one of six
 * aircraft. It then sets mUnitSound by the unit's class, aims the unit at getTargetPosition and
 * adds it to the map view renderer. When the attack ends, onAttackEnd plays an explosion on the
 * target for planes and gunshots for every other unit.
 */
package com.lorsarix.crimecity.game.job;

import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.media.RGSoundManager;
import com.lorsarix.crimecity.particles.ParticleAdapter;
import com.lorsarix.crimecity.particles.units.AirUnit;
import com.lorsarix.crimecity.particles.units.B52Stratofortress;
import com.lorsarix.crimecity.particles.units.F15;
import com.lorsarix.crimecity.particles.units.Harrier;
import com.lorsarix.crimecity.particles.units.PlaneUnit;
import com.lorsarix.crimecity.particles.units.RAH;
import com.lorsarix.crimecity.particles.units.StealthBomber;
import com.lorsarix.crimecity.particles.units.Unit;
import com.lorsarix.crimecity.particles.units.V22Osprey;

import java.util.Random;

public class AirJobAnimator extends UnitJobAnimator {

    /**
     * When true, createUnit ignores the job's animation type and picks one of the six units at
     * random.
     */
    private boolean mRandomUnit = false;
    /**
     * Static, so every instance draws its random picks from one shared sequence.
     */
    private static Random sRandom = new Random();

    public AirJobAnimator(JobLogic jobLogic) {
        super(jobLogic);
    }

    public AirJobAnimator(JobLogic jobLogic, boolean randomUnit) {
        super(jobLogic);
        mRandomUnit = randomUnit;
    }

    @Override
    protected Unit createUnit(CCMapJob job) {
        AirUnit unit;
        if (!mRandomUnit) {
            // Animation types are matched as exact strings; any other string falls through to RAH.
            if (job.mAnimationType.equals("b52_explosion")) {
                unit = new B52Stratofortress();
            } else if (job.mAnimationType.equals("eagle_explosion")) {
                unit = new F15();
            } else if (job.mAnimationType.equals("stealthbomber_explosion")) {
                unit = new StealthBomber();
            } else if (job.mAnimationType.equals("harrier_strafe")) {
                unit = new Harrier();
            } else if (job.mAnimationType.equals("osprey_strafe")) {
                unit = new V22Osprey();
            } else {
                unit = new RAH();
            }
        } else {
            // nextInt(6) yields 0 to 5, and 5 lands in the final else, so RAH is one of six
            // equally likely outcomes.
            int unitType = sRandom.nextInt(6);
            if (unitType == 0)
                unit = new B52Stratofortress();
            else if (unitType == 1)
                unit = new F15();
            else if (unitType == 2)
                unit = new StealthBomber();
            else if (unitType == 3)
                unit = new Harrier();
            else if (unitType == 4)
                unit = new V22Osprey();
            else
                unit = new RAH();
        }

        // set sound based on type
        if (unit instanceof PlaneUnit) {
            mUnitSound = RGSoundManager.SOUND_FIGHTER_FLYBY;
        } else if (unit instanceof RAH) {
            mUnitSound = RGSoundManager.SOUND_HELI_SMALL;
        } else {
            mUnitSound = RGSoundManager.SOUND_HELI_BIG;
        }

        // Aims the unit at the position from getTargetPosition before handing it to the map view
        // renderer for drawing.
        unit.setTarget(getTargetPosition());
        ParticleAdapter.getInstance().getMapViewRenderer().addChild(unit);

        return unit;
    }

    @Override
    public void onAttackEnd() {
        super.onAttackEnd();

        // This is the same PlaneUnit split used for the sound: planes end with an explosion on the
        // target, and all other units end with gunshots.
        if (mUnit instanceof PlaneUnit) {
            mTarget.playExplosion();
        } else {
            mTarget.playGunshots();
        }
    }
}
