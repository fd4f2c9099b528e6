/*
 * Creates the unit for a job through the animator and, when one is made, brings the effect player
 * into view unselected, sets the animator as the unit's listener and shows progress text at the
 * unit's position.
 */
package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.game.job.UnitJobAnimator;
import jp.talveren.rpgplus.game.particles.units.Unit;

public class UnitCreationTask implements Runnable {
    public final UnitJobAnimator animator;
    public final JobData job;

    public UnitCreationTask(UnitJobAnimator unitAnimator, JobData job) {
        this.animator = unitAnimator;
        this.job = job;
    }

    @Override
    public void run() {
        // The result is stored on the animator even when null, and then nothing else happens.
        animator.unit = animator.createUnit(job);
        if (animator.unit != null) {
            MapObject effectPlayer = animator.effectPlayer;
            if (effectPlayer != null) {
                if (effectPlayer.hidden) {
                    effectPlayer.show();
                }
                animator.effectPlayer.setSelected(false);
            }
            Unit unit = animator.unit;
            unit.setListener(animator);
            PointF location = unit.getPosition();
            animator.showProgressText(location.x, location.y);
        }
    }
}
