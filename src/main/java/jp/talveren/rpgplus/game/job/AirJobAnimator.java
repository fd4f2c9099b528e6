/*
 * Builds and drives the aircraft shown during an air attack job. createUnit picks a unit either
 * from the map job's animation type or at random, chooses a fly-in sound from the kind of unit it
 * made, aims the unit at the target position when there is one and adds it to the map renderer.
 * While the animation runs, onAnimationUpdate keeps the job progress bar visible, offset from the
 * target's display position. When the attack ends, the target plays an explosion for plane units
 * and gunshots for the rest.
 */
package jp.talveren.rpgplus.game.job;

import android.graphics.PointF;

import java.util.Random;

import jp.talveren.rpgplus.game.media.Sound;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;
import jp.talveren.rpgplus.game.particles.ParticleAdapter;
import jp.talveren.rpgplus.game.particles.units.AirUnit;
import jp.talveren.rpgplus.game.particles.units.B52Stratofortress;
import jp.talveren.rpgplus.game.particles.units.F15;
import jp.talveren.rpgplus.game.particles.units.Harrier;
import jp.talveren.rpgplus.game.particles.units.PlaneUnit;
import jp.talveren.rpgplus.game.particles.units.RAH;
import jp.talveren.rpgplus.game.particles.units.StealthBomber;
import jp.talveren.rpgplus.game.particles.units.Unit;
import jp.talveren.rpgplus.game.particles.units.V22Osprey;

/**
 * Contains logic related to animating an air attack
 */
public class AirJobAnimator extends UnitJobAnimator {

    /**
     * Static, so every instance draws from one generator; it is read only when random units are
     * enabled.
     */
    private static Random sRandom             = new Random();
    /**
     * Defaults to false, so the single-argument constructor picks units from the map job's
     * animation type.
     */
    private boolean       mRandomUnit         = false;

    public AirJobAnimator(JobLogic jobLogic) {
        super(jobLogic);
    }

    public AirJobAnimator(JobLogic jobLogic, boolean randomUnits) {
        super(jobLogic);
        mRandomUnit = randomUnits;
    }

    @Override
    protected Unit createUnit(CCMapJob mapJob) {
        AirUnit unit;

        // Any animation type not matched below, including an unrecognised one, falls back to an
        // RAH.
        if (!mRandomUnit) {
            if (mapJob.mAnimationType.equals("b52_explosion")) {
                unit = new B52Stratofortress();
            } else if (mapJob.mAnimationType.equals("eagle_explosion")) {
                unit = new F15();
            } else if (mapJob.mAnimationType.equals("stealthbomber_explosion")) {
                unit = new StealthBomber();
            } else if (mapJob.mAnimationType.equals("harrier_strafe")) {
                unit = new Harrier();
            } else if (mapJob.mAnimationType.equals("osprey_strafe")) {
                unit = new V22Osprey();
            } else {
                unit = new RAH();
            }
        } else {
            // nextInt(6) returns 0 to 5, and each value selects one of the six unit types, so 5
            // yields an RAH.
            int random = sRandom.nextInt(6);
            if (random == 0) {
                unit = new B52Stratofortress();
            } else if (random == 1) {
                unit = new F15();
            } else if (random == 2) {
                unit = new StealthBomber();
            } else if (random == 3) {
                unit = new Harrier();
            } else if (random == 4) {
                unit = new V22Osprey();
            } else {
                unit = new RAH();
            }
        }

        // Pick the fly-in sound by unit type
        if (unit instanceof PlaneUnit) {
            // The sound is chosen from the unit actually created, so a random unit still gets a
            // sound that matches it.
            mUnitSound = Sound.FIGHTER_FLYBY;
        } else if (unit instanceof RAH) {
            mUnitSound = Sound.HELI_SMALL;
        } else {
            mUnitSound = Sound.HELI_BIG;
        }

        PointF targetPosition = getTargetPosition();

        // With no target position, setTarget is skipped and the unit is added to the renderer
        // without one.
        if (targetPosition != null) {
            unit.setTarget(targetPosition);
        }

        ParticleAdapter.getInstance().getMapViewRenderer().addChild(unit);

        return unit;
    }

    @Override
    public void onAnimationUpdate() {
        PointF position = new PointF();
        // Offsets the bar up and left of the target, e.g. a target displayed at (500, 300) places
        // the bar at (420, 220).
        position.set(mTarget.mDisplayIsoX - 80, mTarget.mDisplayIsoY - 80);

        JobProgressBar.getInstance().setPosition(position);
        JobProgressBar.getInstance().setVisible(true);
    }

    @Override
    public void onAttackEnd() {
        super.onAttackEnd();
        // This uses the same PlaneUnit test as the sound choice, so a plane that flew in with the
        // fighter sound ends with an explosion.
        if (mUnit instanceof PlaneUnit) {
            mTarget.playExplosion();
        } else {
            mTarget.playGunshots();
        }
    }
}
