package unnamed;

import android.graphics.Point;
import android.graphics.PointF;

import jp.talveren.rpgplus.game.job.JobLogic;
import jp.talveren.rpgplus.game.job.UnitJobAnimator;
import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;
import jp.talveren.rpgplus.game.particles.units.Unit;

/**
 * UnitJobAnimator that can display our various non-airforce attacks
 */
public class ExplosionJobAnimator extends UnitJobAnimator {

    /** The layer that the explosion will be shown in */
    public MapObject explosionTarget;

    /**
     * Constructor
     * <p/>
     * @param logic the JobLogic that this JobAnimator is running within
     */
    public ExplosionJobAnimator(JobLogic logic) {
        super(logic);
    }

    /**
     * Generates a non-airforce unit to represent the attack
     * <p/>
     * @param job the data representation of the job being run
     * @return a Unit to represent the attack
     */
    @Override
    public Unit createUnit(JobData job) {
        Point mapPoint = getAnchorPoint();

        // Without an anchor point no unit is created. The explosion plays immediately through
        // onAttackEnd, the job completes at once, and callers receive null.
        if (mapPoint == null) {
            onAttackEnd();
            onAnimationComplete();
            return null;
        }

        Direction direction = getDirection(mapPoint);
        Unit unit;
        // Only carrier explosions are moved to the center. Any unrecognised animation type falls
        // back to the submarine unit.
        if (job.animationType.equals("carrier_explosion")) {
            unit = new CarrierExplosionUnit(direction, Config.INSTANCE.unitLayer);
            PointF center = getCenter();
            if (center != null) {
                unit.setTarget(center);
            }
        } else if (job.animationType.equals("frigate_explosion")) {
            unit = new FrigateSprite(direction);
        } else {
            unit = new SubmarineUnit(direction);
        }

        // Carrier attacks play the flyby sound, and every other type plays the small explosion.
        if (unit instanceof CarrierExplosionUnit) {
            sound = SoundEffectKey.FIGHTER_FLYBY;
        } else {
            sound = SoundEffectKey.EXPLOSION_SMALL;
        }

        // The unit is attached to a map object at the anchor point. onAnimationComplete removes
        // that object from the same area view.
        explosionTarget = MapObject.fromMapPoint(mapPoint);
        explosionTarget.addChild(unit);
        AreaViewHelper.updateArea(explosionTarget, GameHolder.instance.map.mAreaView);
        return unit;
    }

    /**
     * Removes the explosion from the scene after the animation completes
     */
    @Override
    public void onAnimationComplete() {
        super.onAnimationComplete();
        if (explosionTarget != null) {
            AreaViewHelper.removeFromArea(explosionTarget, GameHolder.instance.map.mAreaView);
            // Cleared so that a repeated completion does not remove the object a second time.
            explosionTarget = null;
        }
    }

    /**
     * Moves the job progress bar next to the attacked object
     */
    @Override
    public void onAnimationUpdate() {
        // Puts the progress bar 80 up and left of the effect player. For example, an effect at
        // (300, 200) places the bar at (220, 120).
        PointF renderOffset = new PointF(effectPlayer.x - 80, effectPlayer.y - 80);
        JobProgressBar.getInstance().offset.x = renderOffset.x;
        JobProgressBar.getInstance().offset.y = renderOffset.y;
        JobProgressBar.getInstance().complete = true;
    }

    /** Plays the explosion on the target when the attack ends */
    @Override
    public void onAttackEnd() {
        effectPlayer.playExplosion();
    }
}
