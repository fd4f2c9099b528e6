/*
 * Animates a sea attack job. createUnit picks a carrier, frigate or submarine from the job's
 * animation type, puts it in a holder object on the attacking tile and adds that holder to the
 * city view. onAnimationComplete removes the holder again. While the animation runs, the progress
 * bar follows the target, and the end of the attack plays an explosion on the target.
 */
package jp.talveren.rpgplus.game.job;

import android.graphics.Point;
import android.graphics.PointF;

import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.media.Sound;
import unnamed.Direction;
import unnamed.JobData;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;
import jp.talveren.rpgplus.game.particles.ParticleAdapter;
import jp.talveren.rpgplus.game.particles.units.AircraftCarrier;
import jp.talveren.rpgplus.game.particles.units.Frigate;
import jp.talveren.rpgplus.game.particles.units.SeaUnit;
import jp.talveren.rpgplus.game.particles.units.Submarine;
import jp.talveren.rpgplus.game.particles.units.Unit;
import jp.talveren.rpgplus.model.area.GLEditor;

public class SeaJobAnimator extends UnitJobAnimator {

	/**
	 * Set by createUnit and removed from the view and cleared in onAnimationComplete.
	 */
	private CCMapObject unitHolder;

	public SeaJobAnimator(JobLogic logic) {
		super(logic);
	}

	@Override
	public Unit createUnit(JobData mapJob) {

		Point attackingTile = getAttackingTile();

		// should not happen under normal conditions
		if (attackingTile == null) {
			// The attack ends at once, which also plays the target's explosion, and no unit is
			// returned.
			onAttackEnd();
			return null;
		}

		Direction direction = getAttackingDirection(attackingTile);

		// choose unit based on animation type
		SeaUnit unit;

		if (mapJob.animationType.equals("carrier_explosion")) {
			unit = new AircraftCarrier(direction, ParticleAdapter.getInstance().getMapViewRenderer());

			// set the target
			PointF target = getTargetPosition();

			// Only the carrier is aimed; without a target position it is left with no target set.
			if (target != null) {
				unit.setTarget(target);
			}
		} else if (mapJob.animationType.equals("frigate_explosion")) {
			unit = new Frigate(direction);
		} else {
			// Any other animation type, including an unknown one, gets a Submarine.
			unit = new Submarine(direction);
		}

		// assign unit sound
		if (unit instanceof AircraftCarrier) {
			// Only the carrier uses the flyby sound; the frigate and submarine use the small
			// explosion.
			mUnitSound = Sound.FIGHTER_FLYBY;
		} else {
			mUnitSound = Sound.EXPLOSION_SMALL;
		}

		// create unit holder and add to area
		unitHolder = CCMapObject.createUnitHolder(attackingTile);
		unitHolder.addChild(unit);

		GLEditor.addObject(unitHolder, CCMapCity.getInstance().mAreaModel.mAreaView);

		return unit;
	}

	@Override
	public void onAnimationUpdate() {
		// update the position of the job progress bar
		PointF point = new PointF(mTarget.mDisplayIsoX - 80, mTarget.mDisplayIsoY - 80);
		// The bar sits 80 units left of and above the target's display position, so a target at
		// (500, 300) puts it at (420, 220).
		JobProgressBar.getInstance().setPosition(point);
		JobProgressBar.getInstance().setVisible(true);
	}

	@Override
	public void onAttackEnd() {
		super.onAttackEnd();
		mTarget.playExplosion();
	}

	@Override
	public void onAnimationComplete() {
		super.onAnimationComplete();

		// The null check makes a second call, or a call after createUnit returned early, do
		// nothing; clearing the field stops the holder from being removed twice.
		if (unitHolder != null) {
			GLEditor.removeObject(unitHolder, CCMapCity.getInstance().mAreaModel.mAreaView);
			unitHolder = null;
		}
	}
}
