package jp.talveren.rpgplus.game.job;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PointF;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;
import jp.talveren.rpgplus.game.particles.units.Unit;

import unnamed.Config;
import unnamed.Direction;
import unnamed.GameHolder;
import unnamed.GameServices;
import unnamed.JobAnimatorRunnable;
import unnamed.JobData;
import unnamed.MapCharacter;
import unnamed.PlayerBuilding2;
import unnamed.SoundEffectKey;
import unnamed.UnitCreationTask;

/** Handles adding and removing an animation to a MapObject based on a JobData. */
public abstract class UnitJobAnimator extends JobAnimator implements Unit.Listener {

    /**
     * Created on the GL thread after bindJob. It is cleared in onAnimationComplete, and
     * onAnimationUpdate expects it to be set.
     */
    public Unit unit;
    public SoundEffectKey sound = null;

    public UnitJobAnimator(JobLogic jobLogic) {
        super(jobLogic);
    }

    @Override
    public void bindJob(JobData job) {
        // The avatar hidden during binding is shown again in onAnimationComplete.
        currentJob = job;
        effectPlayer = currentJob.areaRef.get();

        GameServices.camera.centerCameraOver(effectPlayer);

        // Hide the avatar while the building is animating
        GameHolder.instance.map.mAvatar.visible = false;

        // Queue the Unit creation on the GLThread
        Config.INSTANCE.surfaceView.queueEvent(new UnitCreationTask(this, job));
    }

    public abstract Unit createUnit(JobData jobData);

    /**
     * Returns null when no map object is bound or it is neither a PlayerBuilding2 nor a
     * MapCharacter.
     */
    public Point getAnchorPoint() {
        Point anchorPoint = null;

        if (effectPlayer != null) {
            if (effectPlayer instanceof PlayerBuilding2) {
                anchorPoint = ((PlayerBuilding2) effectPlayer).findEmptyTile();
            } else if (effectPlayer instanceof MapCharacter) {
                anchorPoint = ((MapCharacter) effectPlayer).findFreeTile();
            }
        }
        return anchorPoint;
    }

    public PointF getCenter() {
        if (effectPlayer == null) {
            return null;
        }

        // The vertical middle of the object. For example, y 100 and height 40 give 80.
        return new PointF(effectPlayer.x, effectPlayer.y - effectPlayer.height / 2.0F);
    }

    @Override
    public void onProgressComplete() {

    }

    @Override
    public void onAnimationComplete() {
        final JobAnimatorRunnable completion = new JobAnimatorRunnable(this);
        final WeakReference<Activity> activityRef = Config.INSTANCE.activityRef;
        // The completion runs on the UI thread only while the activity is alive. The cleanup below
        // runs in every case.
        if (activityRef != null) {
            final Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(completion);
            }
        }

        JobProgressBar.getInstance().complete = false;

        // Show the avatar again
        GameHolder.instance.map.mAvatar.visible = true;

        // Clean up the unit's animation; a job that made no unit has none to detach
        if (unit != null) {
            unit.setListener(null);
            // The unit is detached and dropped, so onAnimationUpdate must not run after this.
            unit = null;
        }
    }

    @Override
    public void onAnimationUpdate() {
        // Keeps the job progress bar following the unit.
        final JobProgressBar jobProgress = JobProgressBar.getInstance();
        PointF unitCenter = unit.getCenter();

        jobProgress.offset.x = unitCenter.x;
        jobProgress.offset.y = unitCenter.y;

        // The flag is set on every update and cleared again in onAnimationComplete.
        JobProgressBar.getInstance().complete = true;
    }

    @Override
    public void onAttackStart() {
    }

    @Override
    public void onAttackEnd() {
    }

    @Override
    public void onSoundStart() {
        if (sound != null) {
            Config.INSTANCE.playSound(sound);
        }
    }

    /**
     * Objects that are not buildings face NORTHWEST. Buildings face SOUTHWEST unless the job tile
     * lies along one side of the building.
     */
    public Direction getDirection(Point anchorPoint) {
        Direction dir = Direction.NORTHWEST;

        if (effectPlayer instanceof PlayerBuilding2) {
            PlayerBuilding2 building = (PlayerBuilding2) effectPlayer;
            int x = building.jobX;
            int y = building.jobY;

            int tlx = building.isoX;
            int tly = building.isoY;
            // Building size in tiles
            int half_bldg_width = (int) Math.floor(building.width / 24.0F);
            int half_bldg_height = (int) Math.floor(building.height / 24.0F);

            // if none of the conditions below is satisfied, it's the default, SW
            dir = Direction.SOUTHWEST;

            // if the x-coord of the job is within any width of the building
            if (x >= tlx && x <= tlx + half_bldg_width) {
                // if the y-coord is before the top
                if (y <= tly)
                    dir = Direction.SOUTHWEST;

                // if the y-coord if after the bottom of the building
                else if (y >= tly + half_bldg_height)
                    dir = Direction.NORTHEAST;
            }

            // if the y-coord is the height of the building
            else if (y >= tly && y <= tly + half_bldg_height) {
                // if the x-coord is before the left of the building
                if (x <= tlx)
                    dir = Direction.SOUTHEAST;

                // if the x-coord is after the right of the building
                else if (x >= tlx + half_bldg_width)
                    dir = Direction.NORTHWEST;
            }

        }

        return dir;
    }

}
