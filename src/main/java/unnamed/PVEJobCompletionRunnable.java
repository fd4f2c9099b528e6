/*
 * Runs after a PvE job to refresh the map activity's lockbox event and buttons. When the job
 * reached area mastery, it shows the map dialog. Then, for each incomplete individual goal that
 * still has an unfinished area-mastery requirement for the job's area, it notifies goal observers
 * and refreshes the arrows. Finally, if the job has a boss and the player's boss record shows it
 * dead, the effective attack count is reset to zero. The activity must be a MapViewActivity,
 * because it is cast without a check.
 */
package unnamed;

import android.app.Activity;

import java.util.Iterator;
import java.util.Collection;

import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.common.model.json.LocalGoalRequirement;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.job.PVEJobLogic;

public class PVEJobCompletionRunnable implements Runnable {

    public final PVEJobLogic logic;
    /**
     * Held as a plain Activity but cast to MapViewActivity in run; any other type throws
     * ClassCastException.
     */
    public final Activity activity;

    public PVEJobCompletionRunnable(PVEJobLogic logic, Activity activity) {
        this.logic = logic;
        this.activity = activity;
    }

    @Override
    public void run() {
        ((MapViewActivity) this.activity).updateLockboxEvent();
        ((MapViewActivity) this.activity).refreshButtons();
        if (this.logic.areaMastery) {
            this.logic.showMapDialog((MapViewActivity) this.activity);
            // Only goals of the "individual" type are examined.
            Collection<Goal> goalsForGoalType = Goal.getGoals("individual");
            for (Goal goal : goalsForGoalType) {
                boolean incompleteAreaGoal = false;
                final int areaId = this.logic.job.areaId;
                // Completed goals are skipped, and the requirement scan stops at the first match.
                if (!goal.isComplete) {
                    for (Iterator<?> iterator = goal.requirements.iterator(); iterator.hasNext(); ) {
                        GoalRequirement goalRequirements = ((LocalGoalRequirement) iterator.next()).mGoalRequirement;
                        if (!goalRequirements.mIsCompleted && goalRequirements.mType == GoalRequirement.Type.AreaMastery && goalRequirements.mAreaId == areaId) {
                            incompleteAreaGoal = true;
                            break;
                        }
                    }
                }
                if (incompleteAreaGoal) {
                    final GoalContainer goalContainer = new GoalContainer();
                    goalContainer.mGoal = goal;
                    goalContainer.mSource = 6;
                    CityGoals.mGoalObserverable.setChanged();
                    CityGoals.mGoalObserverable.notifyObservers(goalContainer);
                    // The arrows are refreshed once for each matching goal, so several matches
                    // repeat the refresh.
                    GameHolder.instance.map.updateMasteryArrows();
                    Goal.updateArrows();
                }
            }
        }
        if (this.logic.job.boss != null) {
            // The record is looked up by bossId, while the null check above uses the boss object;
            // a missing record leaves the count untouched.
            final PlayerBoss playerBoss = GameDataManager.INSTANCE.playerBosses.get(this.logic.job.bossId);
            if (playerBoss != null && playerBoss.isBossDead(this.logic.job.boss)) {
                playerBoss.mEffectiveAttacks = 0;
            }
        }
    }
}
