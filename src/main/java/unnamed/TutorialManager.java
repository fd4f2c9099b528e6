package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.dialog.ExitDialog;

/**
 * Helps with our interactive tutorial system.
 *
 */
public class TutorialManager {
    /**
     * Created when the class loads. The constructor reads application resources, so the
     * application context must already be set.
     */
    public static final TutorialManager INSTANCE = new TutorialManager();
    public static final String TAG = "aJ";
    public static final String COUNTRY_SELECT = "Tutorial - Country Select";

    public boolean finished = false;
    public boolean started = false;
    public WeakReference<Activity> activityRef;
    public TutorialStep currentStep;

    public boolean waitingForAdvance = false;
    public final Handler handler = new Handler();
    public final Runnable advanceRunnable = new DelayedShowTask(this);

    /**
     * With TUTORIAL_RESET on, the current player's saved section is overwritten with -1, the value
     * meaning nothing completed.
     */
    public TutorialManager() {
        final Resources resources = RPGPlusApplication.context.getResources();
        final boolean reset = resources.getBoolean(R.bool.TUTORIAL_RESET);
        if (reset) {
            finished = false;
            started = false;
            saveCompletedSection(-1);
        }
    }

    public static TutorialStep getCurrentStep(TutorialManager manager) {
        return manager.currentStep;
    }

    public static Handler getHandler(TutorialManager manager) {
        return manager.handler;
    }

    public static boolean setWaitingForAdvance(TutorialManager manager, boolean waiting) {
        manager.waitingForAdvance = waiting;
        return waiting;
    }

    /**
     * Resumes the tutorial operation in another Activity. Call this in your Activity's onCreate().
     *
     * @param activity The Activity calling this.
     * @return The name of the biome we should initially display the user in. One of "Insurgent Camp", "Hometown".
     */
    public String start(Activity activity) {

        // For developer testing
        int tutorialStepToStart = RPGPlusApplication.context.getResources().getInteger(R.integer.TUTORIAL_SKIP_TO);
        // set when the stored progress shows the tutorial was already cleared; no step is created then
        boolean alreadyCleared = false;

        // A negative skip-to value means progress comes from storage. A value of 0 or more forces
        // that step.
        if (tutorialStepToStart < 0) {
            int storedSection = loadCompletedSection();
            // fall back to the key that is not tied to a player id
            if (storedSection == -1) {
                // When the player-keyed value is missing, the value under the plain key is copied
                // to the player key, even when it is also -1.
                storedSection = GameServices.getUpdateManager().preferences.getInt("tutorialCompletedSection", -1);
                saveCompletedSection(storedSection);
            }
            android.util.Log.v(TAG, String.format("loadCompletedSection(): %d", storedSection));

            final AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
            final long playerXP = playerState.getExperience();
            // rough checks for whether they've cleared the tutorial
            if (storedSection >= 25) {
                // Section 25 or above counts as cleared. The tutorial finishes without the
                // completion log, and no step is created.
                finish(false);
                alreadyCleared = true;
            } else {
                boolean goalFound = true;
                // Below section 18, the "Disrupt the Insurgents" goal must exist; otherwise play
                // restarts at step 18.
                if (storedSection < 18) {
                    goalFound = false;
                    for (Goal goal : Goal.individualGoals.values()) {
                        if (goal.name.equalsIgnoreCase("Disrupt the Insurgents")) {
                            goalFound = true;
                            break;
                        }
                    }
                }

                if (!goalFound) {
                    tutorialStepToStart = 18;
                } else if ((storedSection >= 2) && (playerXP <= 0)) {
                    tutorialStepToStart = 0;
                } else if ((storedSection < 2) && (playerXP > 0)) {
                    // historic data found
                    android.util.Log.v(TAG, String.format("findSectionFromXP(%d)", playerXP));
                    // Experience of 10 or more resumes at step 17, and 1 to 9 resumes at step 5.
                    if (playerXP >= 10) {
                        tutorialStepToStart = 17;
                    } else if (playerXP > 0) {
                        tutorialStepToStart = 5;
                    } else {
                        tutorialStepToStart = 0;
                    }
                } else {
                    // Resumes after the last saved section. For example, stored 11 starts at 12.
                    tutorialStepToStart = storedSection + 1;
                    android.util.Log.v(TAG, String.format("nextSection++ = %d", tutorialStepToStart));
                }
            }
        }

        if (!alreadyCleared) {
            android.util.Log.d(TAG, String.format("init(), at %d", tutorialStepToStart));
            // createStep can return null, which is handled below by returning "Hometown".
            this.currentStep = TutorialStep.createStep(tutorialStepToStart);
        }

        // Checked after the step is created. A run still marked started is closed with
        // finish(true), which logs completion.
        if (isFinished()) {
            android.util.Log.d(TAG, "start(), tutorial already completed!");
            if (started) {
                android.util.Log.d(TAG, "...but it's still progressing. Finish now!");
                finish(true);
            }
            return "Hometown";
        }

        if (this.currentStep == null) {
            return "Hometown";
        }

        android.util.Log.v(TAG, String.format("start() at %d", this.currentStep.stepId));
        started = true;
        this.activityRef = new WeakReference<>(activity);

        // rough check for which biome they should be in
        String biome = "Hometown";
        // Steps below 17 happen in "Insurgent Camp", which matches the step-17 resume point used
        // for experienced players.
        if (this.currentStep.stepId < 17) {
            biome = "Insurgent Camp";
        }

        // Posted rather than run inline, so the refresh happens after this call returns.
        this.handler.post(new ActivityRefreshRunnable(this, activity));

        LockoutLogger.sendLogMessage("Tutorial", "Tutorial - Start");

        return biome;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        if (this.currentStep != null) {
            this.currentStep.activate(activity);
        }
    }

    /**
     * @return Whether or not the player has completed the tutorial.
     */
    public boolean isFinished() {
        android.util.Log.v(TAG, String.format("isFinished() -> %s || %s",
                finished, GameDataManager.INSTANCE.playerState.player.mIsTutorialComplete));
        return finished || GameDataManager.INSTANCE.playerState.player.mIsTutorialComplete;
    }

    /**
     * Jump ahead to a particular step in the tutorial, regardless of player progress.
     *
     * @param manager The tutorial manager to update.
     * @param step The id of the step to jump to.
     */
    public static void jumpSection(TutorialManager manager, int step) {
        // Does nothing when no activity is attached or the activity has been collected.
        final Activity activity = (manager.activityRef == null) ? null : manager.activityRef.get();
        if (activity == null) {
            return;
        }

        // The step is replaced even when the tutorial is not started, but it is only resumed when
        // started.
        manager.currentStep = TutorialStep.createStep(step);

        if ((manager.currentStep != null) && manager.started) {
            android.util.Log.v(TAG, String.format("jumpSection() -> %d", manager.currentStep.stepId));
            manager.currentStep.onResume(activity);
        }
    }

    /**
     * Advance to the next step of the tutorial. Only call this if you aren't using Overlays.
     */
    public static void nextSection(TutorialManager manager) {
        Activity activity = (manager.activityRef == null) ? null : manager.activityRef.get();
        if (activity == null) {
            return;
        }

        // Step ids are sequential, so the next step is the current id plus one.
        manager.currentStep = TutorialStep.createStep(manager.currentStep.stepId + 1);
        if ((manager.currentStep != null) && manager.started) {
            android.util.Log.v(TAG, String.format("nextSection() -> %d", manager.currentStep.stepId));
            manager.currentStep.onResume(activity);
        }
    }

    /**
     * Marks the tutorial finished in memory only and saves no section. Only finishes from the user
     * are logged.
     */
    public final void finish(boolean fromUser) {
        android.util.Log.v(TAG, String.format("finish(%s)", fromUser));
        finished = true;
        started = false;
        if (fromUser) {
            LockoutLogger.sendLogMessage("Tutorial", "Tutorial - Completed");
        }
    }

    /**
     * Deactivates the current step if it belongs to the given Activity.
     */
    public void onActivityResumed(Activity activity) {
        // deliver the event, if it's for them
        if ((this.currentStep != null) &&
                (this.currentStep.activityClass != null) &&
                (this.currentStep.activityClass.isInstance(activity)) &&
                this.currentStep.activated) {
            // The flag is cleared so the same step is not deactivated twice.
            this.currentStep.onDeactivate(activity);
            this.currentStep.activated = false;
        }
    }

    /**
     * Call this when a player completes a job. Checks whether the tutorial job completed.
     */
    public void onJobComplete(JobData job) {
        android.util.Log.v(TAG, String.format("onJobComplete(%s)", job));

        // only interested if we're not there yet
        if (!started) {
            return;
        }

        // The area is weakly held, so a collected target is ignored.
        MapObject it = job.areaRef.get();
        if (it != null) {
            if (it instanceof PlayerBuilding2) {
                final PlayerBuilding2 building = (PlayerBuilding2) it;
                // These calls only count when the named step is the current one. Destroying the
                // "Destroyed Tank" completes step 2, and beating the insurgent leader completes
                // step 7.
                if (building.name.equals("Destroyed Tank")) {
                    onStepCompleted(2, this);
                }
            } else if ((it instanceof MapCharacter) &&
                    ((MapCharacter) it).isInsurgentLeader()) {
                // beating the Insurgent Leader
                onStepCompleted(7, this);
            }
        }
    }

    /**
     * Call this when first seeing a new loot drop. Passes it on to our current step to check.
     */
    public void onLootDrop(MapLootItem loot) {
        android.util.Log.v(TAG, String.format("onLootDrop(%s)", loot));

        // only interested if we're not there yet
        if (!started) {
            return;
        }

        // Every loot drop gets the arrow indicator while the tutorial runs, before the step
        // inspects it.
        loot.setSlotIds(R.drawable.arrow_down_nuf_2x);

        this.currentStep.isPending(loot);
    }

    /**
     * Call this when a tutorial loot drop is clicked. Passes it on to our current step to handle.
     */
    public void onLootActivate(MapLootItem t) {
        android.util.Log.v(TAG, String.format("onLootActivate(%s)", t));

        // only interested if we're not there yet
        if (!started) {
            return;
        }

        this.currentStep.isBlocked(t);
    }

    /**
     * For use by our tutorial overlays to indicate they are not yet considered "completed".
     */
    public void notifyIncomplete(int step, Object callerHint) {
        android.util.Log.v(TAG, String.format("notifyIncomplete(%d, %s)", step, callerHint));

        // only interested if we're not there yet
        if (!started) {
            return;
        }

        if ((this.currentStep != null) && (this.currentStep.stepId == step)) {
            // Refreshes only when the overlay reports the current step.
            this.handler.post(new DelayedRefreshRunnable2(this));
        }
    }

    /**
     * For use by our tutorial overlays to indicate they are considered "completed".
     */
    public void onStepCompleted(int step, Object callerHint) {
        // These checks run before the started check and only change the local step value.
        if (this.currentStep != null) {
            if (step < this.currentStep.stepId) {
                // integrity check, should always be forward progress
                return;
            }
            // Completing step 22 counts as completing whatever step from 18 onward is current.
            if ((step == 22) && (this.currentStep.stepId >= 18)) {
                // special case
                step = this.currentStep.stepId;
            }
        }

        // only interested if we're not there yet
        if (!started) {
            return;
        }

        if (this.currentStep == null) {
            return;
        }

        if (this.currentStep.stepId == step) {
            // special save points
            if ((this.currentStep.stepId == 0) ||
                    (this.currentStep.stepId == 1) ||
                    (this.currentStep.stepId == 4) ||
                    (this.currentStep.stepId == 11) ||
                    (this.currentStep.stepId == 15) ||
                    (this.currentStep.stepId == 17) ||
                    (this.currentStep.stepId == 24) ||
                    (this.currentStep.stepId == 25)) {
                // Only these steps are saved, so a restart resumes after the latest one. For
                // example, completing step 12 saves nothing and a restart resumes at 12 from saved
                // 11.
                saveCompletedSection(step);
            }

            // The logged number is the step id times ten, so step 4 logs 40.
            LockoutLogger.sendLogMessage("Tutorial", String.format("Tutorial - Step Completed - %d: %s",
                    this.currentStep.stepId * 10, this.currentStep.getStepName()));

            // Step 25 ends the tutorial instead of scheduling an advance.
            if (25 == step) {
                finish(true);
            } else if (!this.currentStep.completed) {
                this.waitingForAdvance = true;

                // Removing before posting keeps at most one advance queued when completion is
                // reported twice.
                handler.removeCallbacks(advanceRunnable);
                handler.post(advanceRunnable);
            }
        }
    }

    public final String getSaveKey() {
        // Progress is kept per player. For example, id 123 gives "123_tutorialCompletedSection".
        return GameDataManager.INSTANCE.playerState.player.mPlayerID + "_tutorialCompletedSection";
    }

    /**
     * @param step The last completed step.
     */
    public final void saveCompletedSection(final int step) {
        android.util.Log.v(TAG, String.format("saveCompletedSection(%d)", step));
        GameServices.getUpdateManager().edit().putInt(getSaveKey(), step).commit();
    }

    private int loadCompletedSection() {
        // -1 means no saved progress.
        return GameServices.getUpdateManager().preferences.getInt(getSaveKey(), -1);
    }

    /**
     * @param fromActivity The activity we're coming from.
     */
    public void showExitDialog(Activity fromActivity) {
        android.util.Log.v(TAG, String.format("onBackPressed(%s)", fromActivity));

        ExitDialog d = new ExitDialog(fromActivity, true);
        d.show();
    }
}
