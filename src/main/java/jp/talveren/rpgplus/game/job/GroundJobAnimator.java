/*
 * Plays a ground-vehicle attack on the job target. createUnit builds a vehicle unit facing the
 * attacking tile, wraps it in a holder object placed on that tile and adds the holder to the
 * city's area view. During the animation the shared progress bar is kept beside the target. When
 * the attack ends the target plays gunshots or an explosion to match the unit, and when the
 * animation completes the holder is removed again.
 */
package jp.talveren.rpgplus.game.job;

import android.graphics.Point;
import android.graphics.PointF;

import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.media.Sound;
import unnamed.Direction;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;
import jp.talveren.rpgplus.game.particles.units.Abrams;
import jp.talveren.rpgplus.game.particles.units.GroundUnit;
import jp.talveren.rpgplus.game.particles.units.Humvee;
import jp.talveren.rpgplus.game.particles.units.Leopard;
import jp.talveren.rpgplus.game.particles.units.M2Bradley;
import jp.talveren.rpgplus.game.particles.units.Unit;
import jp.talveren.rpgplus.model.area.GLEditor;

public class GroundJobAnimator extends UnitJobAnimator {
    /**
     * Holder placed in the area view for the current unit; non-null only between a successful
     * createUnit and onAnimationComplete.
     */
    private CCMapObject unitHolder;

    public GroundJobAnimator(JobLogic logic) {
        super(logic);
    }

    @Override
    protected Unit createUnit(CCMapJob mapJob) {
        GroundUnit unit = null;
        Point target = getAttackingTile();
        // With no attacking tile the attack is ended at once and null is returned, so no unit or
        // holder is created.
        if (target == null) {
            onAttackEnd();
        } else {
            Direction direction = getAttackingDirection(target);

            // Any animation type other than abrams, bradley or humvee, including
            // leopard_explosion, gets a Leopard.
            if (mapJob.mAnimationType.equals(JobAnimatorFactory.ABRAMS_EXPLOSION)) {
                unit = new Abrams(direction);
            } else if (mapJob.mAnimationType.equals(JobAnimatorFactory.BRADLEY_STRAFE)) {
                unit = new M2Bradley(direction);
            } else if (mapJob.mAnimationType.equals(JobAnimatorFactory.HUMVEE_STRAFE)) {
                unit = new Humvee(direction);
            } else {
                unit = new Leopard(direction);
            }

            // Humvee is the only machine-gun unit, and every other unit uses the small explosion
            // sound, which matches the effect chosen in onAttackEnd.
            if (unit instanceof Humvee) {
                mUnitSound = Sound.ATTACK_MACHINEGUN;
            } else {
                mUnitSound = Sound.EXPLOSION_SMALL;
            }
            unitHolder = CCMapObject.createUnitHolder(target);
            unitHolder.addChild(unit);
            GLEditor.addObject(unitHolder, CCMapCity.getInstance().mAreaModel.mAreaView);
        }
        return unit;
    }

    @Override
    public void onAnimationUpdate() {
        // On each update the progress bar is placed at an offset of -80 on both axes from the
        // target's display point.
        PointF position = new PointF(mTarget.mDisplayIsoX - 80.0F, mTarget.mDisplayIsoY - 80.0F);
        JobProgressBar.getInstance().setPosition(position);
        JobProgressBar.getInstance().setVisible(true);
    }

    @Override
    public void onAttackEnd() {
        super.onAttackEnd();
        if (mUnit instanceof Humvee) {
            mTarget.playGunshots();
        } else {
            mTarget.playExplosion();
        }
    }

    @Override
    public void onAnimationComplete() {
        super.onAnimationComplete();
        // The null check makes this a no-op when createUnit found no tile or the holder was
        // already removed.
        if (unitHolder != null) {
            GLEditor.removeObject(unitHolder, CCMapCity.getInstance().mAreaModel.mAreaView);
            unitHolder = null;
        }
    }
}
