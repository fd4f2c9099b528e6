/*
 * Plays a vehicle attack for a unit job. createUnit picks a ground vehicle from the job's
 * animation type, attaches it to a MapObject at the anchor point and adds that node to the map's
 * area view. onAnimationComplete removes the node again. The vehicle type also sets the sound
 * field and decides what onAttackEnd shows on the effect player: an overlay and a machine-gun
 * sound for a Humvee, and an explosion for any other vehicle. onAnimationUpdate places the shared
 * job progress bar near the effect player.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.PointF;

import jp.talveren.rpgplus.game.job.JobLogic;
import jp.talveren.rpgplus.game.job.UnitJobAnimator;
import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;
import jp.talveren.rpgplus.game.particles.units.Abrams;
import jp.talveren.rpgplus.game.particles.units.GroundUnit;
import jp.talveren.rpgplus.game.particles.units.Humvee;
import jp.talveren.rpgplus.game.particles.units.Leopard;
import jp.talveren.rpgplus.game.particles.units.M2Bradley;
import jp.talveren.rpgplus.game.particles.units.Unit;

public class VehicleStrikeAnimator extends UnitJobAnimator {

    /**
     * Holds the vehicle on the map; non-null from a successful createUnit until
     * onAnimationComplete.
     */
    public MapObject unitNode;

    public VehicleStrikeAnimator(JobLogic jobLogic) {
        super(jobLogic);
    }

    @Override
    public Unit createUnit(JobData data) {

        GroundUnit unit;

        // With no anchor point, the attack ends at once, no unit is created and the job completes.
        Point offset = getAnchorPoint();
        if (offset == null) {
            onAttackEnd();
            onAnimationComplete();
            return null;
        }

        Direction dir = getDirection(offset);

        // pick the vehicle unit from the animation type
        if (data.animationType.equals("abrams_explosion")) {
            unit = new Abrams(dir);
        } else if (data.animationType.equals("bradley_strafe")) {
            unit = new M2Bradley(dir);
        } else if (data.animationType.equals("humvee_strafe")) {
            unit = new Humvee(dir);
        } else {
            // Any other animation type, including an unknown string, falls back to a Leopard.
            unit = new Leopard(dir);
        }

        // Only a Humvee uses the machine-gun sound; every other vehicle uses the small explosion.
        if (unit instanceof Humvee) {
            sound = SoundEffectKey.ATTACK_MACHINEGUN;
        } else {
            sound = SoundEffectKey.EXPLOSION_SMALL;
        }

        unitNode = MapObject.fromMapPoint(offset);
        unitNode.addChild(unit);
        // Adds the node to the map's area view so it is drawn; onAnimationComplete removes it.
        AreaViewHelper.updateArea(unitNode, GameHolder.instance.map.mAreaView);

        return unit;
    }

    @Override
    public void onAnimationComplete() {
        super.onAnimationComplete();

        // Null when createUnit returned early or the node was already removed, so removal happens
        // at most once.
        if (unitNode != null) {
            AreaViewHelper.removeFromArea(unitNode, GameHolder.instance.map.mAreaView);
            unitNode = null;
        }
    }

    @Override
    public void onAnimationUpdate() {
        // The bar is placed 80 units left of and above the effect player.
        PointF pos = new PointF(effectPlayer.x - 80, effectPlayer.y - 80);
        // Changes the singleton's offset object in place rather than replacing it.
        PointF progressOffset = JobProgressBar.getInstance().offset;
        progressOffset.x = pos.x;
        progressOffset.y = pos.y;
        JobProgressBar.getInstance().complete = true;
    }

    @Override
    public void onAttackEnd() {
        // Follows the same vehicle choice as the sound in createUnit: a Humvee gets an overlay and
        // a machine-gun sound, and any other vehicle gets an explosion.
        if (unit instanceof Humvee) {
            MapObject player = effectPlayer;
            player.addChild(player.overlay = new Overlay());
            Config.INSTANCE.playSound(SoundEffectKey.ATTACK_MACHINEGUN);
        } else {
            effectPlayer.playExplosion();
        }
    }

}
