/*
 * Runs a job's animation through a unit that a subclass creates. `animate` hides the avatar, then
 * queues the unit's creation on the particle adapter. Once the unit exists, this registers as its
 * listener and shows progress at the unit's position. Each animation update from the unit moves
 * the shared progress bar onto it. When the animation completes, the job is finished, the bar is
 * hidden, the avatar reappears and the unit is detached. The position, tile and direction helpers
 * are for subclasses.
 */
package com.lorsarix.crimecity.game.job;

import android.graphics.Point;
import android.graphics.PointF;

import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.CCMapAreaBuilding;
import com.lorsarix.crimecity.game.model.CCMapDirection;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.JobProgressBar;
import com.lorsarix.crimecity.particles.ParticleAdapter;
import com.lorsarix.crimecity.particles.units.Unit;

public abstract class UnitJobAnimator extends JobAnimator implements Unit.Listener {

    protected Unit mUnit;
    protected int mUnitSound = 0;

    public UnitJobAnimator(final JobLogic logic) {
        super(logic);
    }

    @Override
    public void animate(final CCMapJob job) {

        super.animate(job);
        //hide avatar
        CCMapCity.getInstance().mAreaModel.mAvatar.setVisible(false);

        // The unit is built inside a queued event, so `mUnit` stays null until the particle
        // adapter runs it. If `createUnit` returns null, no listener is set and no progress is
        // shown.
        ParticleAdapter.getInstance().queueEvent(new Runnable() {
            public void run() {

                mUnit = createUnit(job);
                if (mUnit != null) {
                    mUnit.setListener(UnitJobAnimator.this);
                    showProgress(mUnit.getPosition().x, mUnit.getPosition().y);
                }
            }
        });

    }

    protected PointF getTargetPosition() {
        // Aims at the target's display point moved down the y axis by half its display length. For
        // example, a length of 80 gives y - 40.
        return new PointF(mTarget.mDisplayIsoX, mTarget.mDisplayIsoY - mTarget.mDisplayIsoLength / 2.0F);
    }

    protected Point getAttackingTile() {
        Point tile = null;
        if (mTarget instanceof CCMapAreaBuilding) {
            tile = ((CCMapAreaBuilding) mTarget).getAttackingTile();
        } else if (mTarget instanceof CCCharacter) {

        }

        return tile;
    }

    protected CCMapDirection getAttackingDirection(Point tile) {
        CCMapDirection direction = CCMapDirection.NORTHWEST;
        if (mTarget instanceof CCMapAreaBuilding) {
            CCMapAreaBuilding bldg = (CCMapAreaBuilding) mTarget;
            // For a building target, the facing depends on which side of the footprint the tile
            // lies. With mIsoX 10 and width 3, tile.x 14 gives NORTHWEST and tile.x 6 gives
            // SOUTHEAST. Otherwise the y test decides, and SOUTHWEST is the fallback. Non-building
            // targets keep NORTHWEST.
            if (tile.x > bldg.mIsoX + bldg.mBuilding.mIsoWidth) {
                direction = CCMapDirection.NORTHWEST;

            } else if (tile.x < bldg.mIsoX - bldg.mBuilding.mIsoWidth) {
                direction = CCMapDirection.SOUTHEAST;

            } else if (tile.y > bldg.mIsoY + bldg.mBuilding.mIsoLength) {
                direction = CCMapDirection.NORTHEAST;

            } else {
                direction = CCMapDirection.SOUTHWEST;
            }

        } else if (mTarget instanceof CCCharacter) {

        }

        return direction;
    }

    protected abstract Unit createUnit(final CCMapJob job);

    public void onAttackStart() {
    }

    public void onAttackEnd() {
    }

    public void onAnimationUpdate() {

        // Reached only from a unit whose listener is this, and that is set only after `mUnit` is
        // assigned.
        JobProgressBar.getInstance().setPosition(mUnit.getProgressBarPosition());
        JobProgressBar.getInstance().setVisible(true);
    }

    public void onSoundStart() {
        // A value of 0 means the unit has no sound.
        if (mUnitSound > 0) ParticleAdapter.getInstance().playSound(mUnitSound);
    }

    /**
     * Left empty so that the job finishes on animation completion, not on progress completion.
     */
    public void onProgressComplete() {

    }

    public void onAnimationComplete() {
        //complete this job
        super.onProgressComplete();
        JobProgressBar.getInstance().setVisible(false);

        //show avatar
        CCMapCity.getInstance().mAreaModel.mAvatar.setVisible(true);

        // remove the unit!

        if (mUnit != null) {
            // Clearing the listener stops callbacks from the unit after the job is done.
            mUnit.setListener(null);
            mUnit = null;
        }
    }
}
