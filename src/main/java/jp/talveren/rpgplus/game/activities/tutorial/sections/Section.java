/*
 * Defines the numbered tutorial steps and the base behaviour every step shares. createSection
 * turns an index into its step subclass, and createNextSection walks the steps in numeric order. A
 * section must be given a target activity by targetActivity and marked started by start before
 * activateActivity will call onActivityActivate. deactivateActivity later calls
 * onActivityDeactivate, and the activated flag pairs the two so that each activation gets one
 * callback. A step reports that it is done through notifyComplete to the Tutorial singleton, and
 * onComplete marks it completed and releases the held activity.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.content.Intent;

import jp.talveren.rpgplus.activities.tutorial.sections.SectionAttackRival;
import jp.talveren.rpgplus.activities.tutorial.sections.SectionChooseAvatar;
import jp.talveren.rpgplus.activities.tutorial.sections.SectionGoalsComplete;
import jp.talveren.rpgplus.activities.tutorial.sections.SectionViewAttackResult;
import jp.talveren.rpgplus.activities.tutorial.sections.SectionViewGoals;
import jp.talveren.rpgplus.activities.tutorial.sections.SectionViewSkills;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.graphics.MapItem;

public class Section {

    /**
     * GOALS_COMPLETE is 8, between INSURGENT_JOB (7) and VIEW_SKILLS (9), so createNextSection
     * from 7 builds the goals-complete step and from 8 builds VIEW_SKILLS.
     */
    public static final int GOALS_COMPLETE = 8;

    // Step index
    public static final int START = 0;
    /**
     * START and CHOOSE_CLASS share 0, so the step run covers indices 0 through 25.
     */
    public static final int CHOOSE_CLASS = START;
    public static final int CHOOSE_AVATAR = 1;
    public static final int TANK_JOB = 2;
    public static final int TANK_WAIT_FOR_LOOT = 3;
    public static final int TANK_PICK_UP_LOOT = 4;
    public static final int TAP_GOALS = 5;

    public static final int VIEW_GOALS = 6;
    public static final int INSURGENT_JOB = 7;
    public static final int VIEW_SKILLS = 9;
    public static final int INSURGENT_WAIT_FOR_LOOT = 10;
    public static final int INSURGENT_PICK_UP_LOOT = 11;
    public static final int TAP_RIVALS = 12;
    public static final int SELECT_RIVAL = 13;
    public static final int ATTACK_RIVAL = 14;
    public static final int VIEW_ATTACK_RESULT = 15;
    public static final int GO_TO_HOOD = 16;
    public static final int HARVEST = 17;
    public static final int TAP_MENU = 18;
    public static final int TAP_STORE = 19;
    public static final int TAP_UNIT_BUILDINGS = 20;
    public static final int BUY_UNIT_BUILDING = 21;
    public static final int PLACE_BUILDING = 22;
    public static final int TAP_BARRACKS = 23;
    public static final int FINISH_BARRACKS = 24;
    public static final int CONGRATULATIONS = 25;
    /**
     * END equals CONGRATULATIONS, so the last step's createNextSection asks for 26, which falls to
     * the default branch and gives a plain Section that has no target and never activates.
     */
    public static final int END = CONGRATULATIONS;

    /**
     * -1 lies outside the 0 to 25 step range; createSection(-1) would take the default branch.
     */
    public static final int RESET = -1;

    private final int index;
    /**
     * Set by start; activateActivity does nothing until it is true, so a section that is built but
     * not started never calls onActivityActivate.
     */
    private boolean started = false;
    private boolean completed = false;
    /**
     * True between a matching activate and deactivate, which keeps onActivityActivate from firing
     * twice; targetActivity resets it when the target changes.
     */
    private boolean activated;

    /**
     * Set to the matched activity on activation and cleared only by onComplete, not on
     * deactivation; subclasses may read it.
     */
    protected Activity mActivity;
    /**
     * Null until a subclass calls targetActivity; while it is null, activateActivity and
     * deactivateActivity do nothing, as with the plain default Section.
     */
    private Class<?> targetActivityClass;

    /**
     * Eight indices are checkpoints: 0, 1, 4, 11, 15, 17, 24 and 25. For example, TANK_JOB (2) is
     * not one, while TANK_PICK_UP_LOOT (4) is.
     */
    public static boolean isCheckpoint(int stepIndex) {
        return stepIndex == CHOOSE_CLASS || stepIndex == CHOOSE_AVATAR || stepIndex == TANK_PICK_UP_LOOT || stepIndex == INSURGENT_PICK_UP_LOOT
                || stepIndex == VIEW_ATTACK_RESULT || stepIndex == HARVEST || stepIndex == FINISH_BARRACKS || stepIndex == CONGRATULATIONS;
    }

    /**
     * @param stepIndex
     *            This step's index.
     */
    public Section(int stepIndex) {
        index = stepIndex;
    }

    /**
     * Maps an index to its step class; the shown subclasses set their target activity in their
     * constructors. Indices without a case, such as 26 or -1, get a base Section.
     */
    public static Section createSection(int stepIndex) {
        Section section;

        switch (stepIndex) {
        case CHOOSE_CLASS:
            section = new SectionChooseClass(stepIndex);
            break;
        case CHOOSE_AVATAR:
            section = new SectionChooseAvatar(stepIndex);
            break;
        case TANK_JOB:
            section = new SectionTank(stepIndex);
            break;
        case TANK_WAIT_FOR_LOOT:
            section = new SectionTankWaitForLoot(stepIndex);
            break;
        case TANK_PICK_UP_LOOT:
            section = new SectionTankPickUpLoot(stepIndex);
            break;
        case TAP_GOALS:
            section = new SectionTapGoals(stepIndex);
            break;
        case VIEW_GOALS:
            section = new SectionViewGoals(stepIndex);
            break;
        case INSURGENT_JOB:
            section = new SectionInsurgentJob(stepIndex);
            break;
        case GOALS_COMPLETE:
            section = new SectionGoalsComplete(stepIndex);
            break;
        case VIEW_SKILLS:
            section = new SectionViewSkills(stepIndex);
            break;
        case INSURGENT_WAIT_FOR_LOOT:
            section = new SectionInsurgentWaitForLoot(stepIndex);
            break;
        case INSURGENT_PICK_UP_LOOT:
            section = new SectionInsurgentPickUpLoot(stepIndex);
            break;
        case TAP_RIVALS:
            section = new SectionTapRivals(stepIndex);
            break;
        case SELECT_RIVAL:
            section = new SectionSelectRival(stepIndex);
            break;
        case ATTACK_RIVAL:
            section = new SectionAttackRival(stepIndex);
            break;
        case VIEW_ATTACK_RESULT:
            section = new SectionViewAttackResult(stepIndex);
            break;
        case GO_TO_HOOD:
            section = new SectionGoToHood(stepIndex);
            break;
        case HARVEST:
            section = new SectionHarvest(stepIndex);
            break;
        case TAP_MENU:
            section = new SectionTapMenu(stepIndex);
            break;
        case TAP_STORE:
            section = new SectionTapStore(stepIndex);
            break;
        case TAP_UNIT_BUILDINGS:
            section = new SectionTapUnitBuildings(stepIndex);
            break;
        case BUY_UNIT_BUILDING:
            section = new SectionBarracksBuy(stepIndex);
            break;
        case PLACE_BUILDING:
            section = new SectionBarracksPlace(stepIndex);
            break;
        case TAP_BARRACKS:
            section = new SectionBarracksTap(stepIndex);
            break;
        case FINISH_BARRACKS:
            section = new SectionBarracksFinish(stepIndex);
            break;
        case CONGRATULATIONS:
            section = new SectionCongratulations(stepIndex);
            break;
        default:
            section = new Section(stepIndex);
        }

        return section;
    }

    public int getIndex() {
        return index;
    }

    /**
     * These compare this section's fixed index with the current step; for index 14, isBefore(25)
     * is true and isAfter(25) is false.
     */
    public boolean isBefore(int currentIndex) {
        return index < currentIndex;
    }

    public boolean isAfter(int currentIndex) {
        return index > currentIndex;
    }

    public boolean isAt(int currentIndex) {
        return index == currentIndex;
    }

    public final boolean isCheckpoint() {
        return isCheckpoint(index);
    }

    /**
     * Builds index + 1 through the factory, so the steps follow numeric order.
     */
    public final Section createNextSection() {
        return createSection(index + 1);
    }

    /**
     * Starts this section. Activation may be deferred until the target activity is shown.
     */
    public void start(Activity currentActivity) {
        // started is set before activation is tried, because activateActivity checks it; if
        // currentActivity is already the target, onActivityActivate runs inside this call.
        started = true;
        activateActivity(currentActivity);
    }

    /**
     * If the current activity is the activity we are listening for, then we call onActivityActivate(Activity).
     */
    public final void activateActivity(Activity currentActivity) {
        // On the map screen, activation waits while the player is travelling, while login is in
        // progress or while the activity is not alive; the section stays started but not
        // activated, so a later call can still activate it.
        if (currentActivity instanceof MapViewActivity) {
            MapViewActivity result = (MapViewActivity) currentActivity;
            boolean isTraveling = result.isTraveling();
            boolean isLoginInProgress = result.isLoginInProgress();
            boolean isActivityDead = !result.isActivityAlive();

            if (isTraveling || isLoginInProgress || isActivityDead) {
                return;
            }
        }

        // All four conditions must hold. mActivity and activated are set before the callback, so
        // overrides can already use mActivity and a nested call cannot activate again.
        if (started && targetActivityClass != null && targetActivityClass.isInstance(currentActivity) && !activated) {
            mActivity = currentActivity;
            activated = true;
            onActivityActivate(currentActivity);
        }
    }

    /** If the current activity is the activity we are listening for, then we call onActivityDeactivate(Activity).
     * 
     * @param currentActivity */
    public final void deactivateActivity(Activity currentActivity) {
        // Calls the callback only if this section was activated, then clears the flag so that the
        // next matching activateActivity fires again.
        if (targetActivityClass != null && targetActivityClass.isInstance(currentActivity) && activated) {
            onActivityDeactivate(currentActivity);
            activated = false;
        }
    }

    /**
     * Changing the target clears activated, so a step can move from one screen to another and be
     * activated again by the new screen, as SectionCongratulations does.
     */
    protected void targetActivity(Class<?> cls) {
        targetActivityClass = cls;
        activated = false;
    }

    public boolean userCanInteractWith(CCMapObject object) {
        // The base rule allows interaction only from index 25 on: for index 14, isBefore(25) is
        // true, so taps are refused; for 25 it is false, so taps are allowed.
        return !isBefore(CONGRATULATIONS);
    }

    // Helpers
    protected void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    // Template
    public void onActivityActivate(Activity self) {
        // Defaultly empty
    }

    public void onActivityDeactivate(Activity self) {
        // Defaultly empty
    }

    public boolean onLootDrop(MapItem item) {
        return false;
    }

    public boolean onLootActivate(MapItem item) {
        return false;
    }

    protected final void notifyComplete() {
        // Passes this index and this instance to the Tutorial singleton; it does not set completed
        // itself.
        Tutorial.getInstance().notifyComplete(index, this);
    }

    /** @return True if this step has already been completed */
    public final boolean isCompleted() {
        return completed;
    }

    /** Called when this step is complete */
    public void onComplete() {
        // Dropping mActivity releases the activity reference; completed is the flag that the
        // subclasses' polling loops check in order to stop.
        completed = true;
        mActivity = null;

    }

    /**
     * @return A string identifying the tutorial step.
     */
    public String getLogMessage() {
        // Defaults to the runtime class's simple name; several subclasses return a fixed string
        // instead.
        return getClass().getSimpleName();
    }

}
