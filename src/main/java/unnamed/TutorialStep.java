/*
 * Defines the tutorial step ids and a base step that subclasses extend. createStep maps each id to
 * its step class. A step activates once: only after onResume, only on an instance of activityClass
 * and, on the map, only once that screen is ready. After activation the onActivate hook runs.
 * register reports the step to TutorialManager.INSTANCE, onComplete2 marks it completed, and isEnd
 * treats any id of 25 or more as the end.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TutorialStep {

    // Basic Steps
    public static final int RESET = -1;
    /**
     * The ids do not follow group order. The insurgent job ids 7, 10 and 11 sit between the goal
     * ids 5, 6, 8 and 9.
     */
    public static final int CHOOSE_CLASS = 0;
    public static final int CHOOSE_AVATAR = 1;
    // Job Steps
    public static final int TANK_JOB = 2;
    public static final int TANK_WAIT_FOR_LOOT = 3;
    public static final int TANK_PICK_UP_LOOT = 4;
    public static final int INSURGENT_JOB = 7;
    public static final int INSURGENT_WAIT_FOR_LOOT = 10;
    public static final int INSURGENT_PICK_UP_LOOT = 11;
    // Goals Steps
    public static final int TAP_GOALS = 5;
    public static final int VIEW_GOALS = 6;
    public static final int GOALS_COMPLETE = 8;
    public static final int VIEW_SKILLS = 9;
    // Rival Steps
    public static final int TAP_RIVALS = 12;
    public static final int SELECT_RIVAL = 13;
    public static final int ATTACK_RIVAL = 14;
    public static final int VIEW_ATTACK_RESULT = 15;
    // Store Test Steps
    public static final int GO_TO_HOOD = 16;
    public static final int HARVEST = 17;
    public static final int TAP_MENU = 18;
    public static final int TAP_STORE = 19;
    public static final int TAP_UNIT_BUILDINGS = 20;
    public static final int BUY_UNIT_BUILDING = 21;
    public static final int PLACE_BUILDING = 22;
    public static final int TAP_BARRACKS = 23;
    public static final int FINISH_BUILDING = 24;
    // Congratulations Step
    public static final int CONGRATULATIONS = 25;
    // END
    public static final int START = 0;
    /**
     * START shares the value 0 with CHOOSE_CLASS, and END equals CONGRATULATIONS, which is 25.
     */
    public static final int END = CONGRATULATIONS;

    public final int stepId;

    /**
     * Guards onActivate so that it runs once per step object.
     */
    public boolean activated;

    /**
     * activate checks resumed, so onActivate cannot run before onResume. completed is set only by
     * onComplete2.
     */
    public boolean resumed = false;
    public boolean completed = false;

    /**
     * Activation happens only on an instance of this class. While it is null, the step never
     * activates.
     */
    public Class<?> activityClass;

    /**
     * Any id without a case, such as RESET or 26, gives a plain TutorialStep.
     */
    public static TutorialStep createStep(int stepId) {
        switch (stepId) {
            case CHOOSE_CLASS:
                return new TutorialPickClassSection(stepId);
            case CHOOSE_AVATAR:
                return new ChooseAvatarTutorialSection(stepId);
            case TANK_JOB:
                return new TutorialMiniMartJob(stepId);
            case TANK_WAIT_FOR_LOOT:
                return new WaitForTankLootSection(stepId);
            case TANK_PICK_UP_LOOT:
                return new PickupLootTutorialSection(stepId);
            case TAP_GOALS:
                return new TutorialTapGoalsSection(stepId);
            case VIEW_GOALS:
                return new GoalsTutorialSection(stepId);
            case INSURGENT_JOB:
                return new TutorialInsurgentLeaderJob(stepId);
            case GOALS_COMPLETE:
                return new TutorialSectionGoalComplete(stepId);
            case VIEW_SKILLS:
                return new TutorialSkillsSection(stepId);
            case INSURGENT_WAIT_FOR_LOOT:
                return new WaitForInsurgentLootSection(stepId);
            case INSURGENT_PICK_UP_LOOT:
                return new PickupInsurgentLootSection(stepId);
            case TAP_RIVALS:
                return new TutorialTapRivalsStep(stepId);
            case SELECT_RIVAL:
                return new TutorialRivalSection(stepId);
            case ATTACK_RIVAL:
                return new TutorialAttackRivalSection(stepId);
            case VIEW_ATTACK_RESULT:
                return new TutorialAttackResultSection(stepId);
            case GO_TO_HOOD:
                return new TutorialGoToHoodSection(stepId);
            case HARVEST:
                return new TutorialHarvestSection(stepId);
            case TAP_MENU:
                return new TutorialMapTapSection(stepId);
            case TAP_STORE:
                return new TutorialSectionTapStore(stepId);
            case TAP_UNIT_BUILDINGS:
                return new StoreTapMoneyTutorial(stepId);
            case BUY_UNIT_BUILDING:
                return new TutorialBuyMoneyBuildingSection(stepId);
            case PLACE_BUILDING:
                return new TutorialPlaceBuildingSection(stepId);
            case TAP_BARRACKS:
                return new TutorialBarracksSection(stepId);
            case FINISH_BUILDING:
                return new TutorialTapFinishSection(stepId);
            case CONGRATULATIONS:
                return new TutorialCongratsSection(stepId);
            default:
                return new TutorialStep(stepId);
        }
    }

    public TutorialStep(int stepId) {
        this.stepId = stepId;
    }

    public final void register() {
        TutorialManager.INSTANCE.onStepCompleted(stepId, this);
    }

    /**
     * The base version has no effect. Subclasses override it, and activate calls it at most once
     * per step.
     */
    public void onActivate(Activity activity) {
        String tag = TutorialManager.TAG;
        String.format("onActivityActivate(%s)", activity);
    }

    public void onResume(Activity activity) {
        resumed = true;
        // resumed is set before activate runs, because activate requires it.
        activate(activity);
    }

    public void onDeactivate(Activity activity) {
        String tag = TutorialManager.TAG;
        String.format("onActivityDeactivate(%s)", activity);
    }

    public void onComplete2() {
        String tag = TutorialManager.TAG;
        new StringBuilder("onComplete(): ").append(stepId).toString();
        completed = true;
    }

    public boolean isBefore(int otherStepId) {
        // Returns true when this step's id is greater. For example, a step with id 14 returns true
        // for 12 and false for 15.
        return (stepId > otherStepId);
    }

    /**
     * In the base step, any loot is neither blocked nor pending.
     */
    public boolean isBlocked(MapLootItem currentMapLoot) {
        return false;
    }

    public boolean isPending(MapLootItem currentMapLoot) {
        return false;
    }

    public boolean isEnd(MapObject currentRival) {
        // The rival argument is not read. The result depends only on whether stepId is at least
        // 25.
        return (stepId >= END);
    }

    /**
     * On the map screen it returns without activating while the screen is paused, the splash still
     * shows, or the map is finishing.
     */
    public final void activate(Activity activity) {
        if (activity instanceof MapViewActivity) {
            final MapViewActivity mapActivity = (MapViewActivity) activity;
            boolean paused = mapActivity.isPaused();
            // as the other version's Section.activateActivity: too early while the login is in
            // progress (the splash still shows) or when the map is no longer alive
            boolean skipped = !mapActivity.isSplashHidden();
            boolean tableLoaded = mapActivity.isFinishing();

            String tag = TutorialManager.TAG;
            String message = "activateActivity() too early, ignored: " + paused + ", " + skipped + ", " + tableLoaded;
            if (paused || skipped || tableLoaded) {
                return;
            }
        }

        // A step whose activityClass is MapViewActivity and that is resumed on another activity
        // stays inactive until activate runs on a map activity.
        if (resumed && activityClass != null && activityClass.isInstance(activity) && !activated) {
            activated = true;
            onActivate(activity);
        }
    }

    /**
     * Starts the given activity class with an explicit Intent from the current activity.
     */
    public void launchActivity(Activity activity, Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    public String getStepName() {
        // Returns the runtime class name, so each subclass reports its own name.
        return getClass().getSimpleName();
    }
}
