/*
 * Defines the ordered tutorial steps as integer indexes and the base class that each step extends.
 * createSection maps an index to its subclass, and createNextSection moves through the sequence by
 * adding one to the index. A section is bound to one Activity class through targetActivity. start
 * marks it started, activateActivity then calls onActivityActivate once when a matching activity
 * is usable, and deactivateActivity calls onActivityDeactivate. A subclass reports that it is done
 * through notifyComplete, and onComplete flags the section completed so that pending retries can
 * stop.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.content.Intent;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.model.graphics.MapItem;

public class Section {
    /**
     * RESET has no case in createSection, so it yields a plain Section with no target activity.
     */
    public static final int RESET = -1;
    public static final int START = 0;
    /**
     * START and CHOOSE_CLASS share the value 0. createSection switches on CHOOSE_CLASS only,
     * because two case labels with the same value in one switch would not compile.
     */
    public static final int CHOOSE_CLASS = 0;
    public static final int CHOOSE_AVATAR = 1;
    public static final int TANK_JOB = 2;
    public static final int TANK_WAIT_FOR_LOOT = 3;
    public static final int TANK_PICK_UP_LOOT = 4;
    public static final int TAP_GOALS = 5;
    public static final int VIEW_GOALS = 6;
    public static final int INSURGENT_JOB = 7;
    public static final int GOALS_COMPLETE = 8;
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
     * END is the last index, so createNextSection from it asks for index 26, which falls to the
     * default case of createSection.
     */
    public static final int END = CONGRATULATIONS;

    /**
     * Set only when the section activates on its target activity, and cleared in onComplete.
     */
    protected Activity mActivity;
    private final int mIndex;
    /**
     * Set by start. activateActivity does nothing until this is true, so an activation attempted
     * before start is ignored.
     */
    private boolean mStarted = false;
    private Class<?> mTargetActivity;
    /**
     * Keeps onActivityActivate from running twice for the same target. targetActivity clears it so
     * that a new target can activate again.
     */
    private boolean mActivityActivated;

    /**
     * Subclasses read this through isCompleted in their polling loops so they stop retrying after
     * onComplete.
     */
    private boolean mCompleted = false;

    protected Section(final int id) {
        mIndex = id;
    }

    /**
     * Builds the subclass for an index. An index without a case, such as RESET or 26, gets a bare
     * Section, which has no target and so never activates.
     */
    public static Section createSection(int index) {
        Section result = null;
        switch (index) {
            case FINISH_BARRACKS:
                result = new SectionBarracksFinish(index);
                break;
            case PLACE_BUILDING:
                result = new SectionBarracksPlace(index);
                break;
            case TAP_BARRACKS:
                result = new SectionBarracksTap(index);
                break;
            case TAP_STORE:
                result = new SectionTapStore(index);
                break;
            case TAP_UNIT_BUILDINGS:
                result = new SectionTapUnitBuildings(index);
                break;
            case BUY_UNIT_BUILDING:
                result = new SectionBarracksBuy(index);
                break;
            case TAP_MENU:
                result = new SectionTapMenu(index);
                break;
            case ATTACK_RIVAL:
                result = new SectionAttackRival(index);
                break;

            case VIEW_ATTACK_RESULT:
                result = new SectionViewAttackResult(index);
                break;

            case VIEW_SKILLS:
                result = new SectionViewSkills(index);
                break;

            case INSURGENT_WAIT_FOR_LOOT:
                result = new SectionInsurgentWaitForLoot(index);
                break;

            case INSURGENT_PICK_UP_LOOT:
                result = new SectionInsurgentPickUpLoot(index);
                break;

            case HARVEST:
                result = new SectionHarvest(index);
                break;

            case TANK_JOB:
                result = new SectionTank(index);
                break;

            case INSURGENT_JOB:
                result = new SectionInsurgentJob(index);
                break;

            case TANK_WAIT_FOR_LOOT:
                result = new SectionTankWaitForLoot(index);
                break;

            case TANK_PICK_UP_LOOT:
                result = new SectionTankPickUpLoot(index);
                break;

            case CHOOSE_AVATAR:
                result = new SectionChooseAvatar(index);
                break;

            case TAP_GOALS:
                result = new SectionTapGoals(index);
                break;

            case VIEW_GOALS:
                result = new SectionViewGoals(index);
                break;

            case GOALS_COMPLETE:
                result = new SectionGoalsComplete(index);
                break;

            case TAP_RIVALS:
                result = new SectionTapRivals(index);
                break;

            case SELECT_RIVAL:
                result = new SectionSelectRival(index);
                break;

            case CHOOSE_CLASS:
                result = new SectionChooseClass(index);
                break;

            case GO_TO_HOOD:
                result = new SectionGoToHood(index);
                break;

            case CONGRATULATIONS:
                result = new SectionCongratulations(index);
                break;

            default:
                result = new Section(index);
        }
        return result;
    }

    /**
     * The checkpoints are the class and avatar choices, both loot pick-ups, the attack result, the
     * harvest, the barracks finish and the congratulations step.
     */
    public static boolean isCheckpoint(final int id) {
        return id == CHOOSE_CLASS
                || id == CHOOSE_AVATAR
                || id == INSURGENT_PICK_UP_LOOT
                || id == TANK_PICK_UP_LOOT
                || id == VIEW_ATTACK_RESULT
                || id == HARVEST
                || id == FINISH_BARRACKS
                || id == CONGRATULATIONS;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isBefore(final int id) {
        return mIndex < id;
    }

    public boolean isAfter(final int id) {
        return mIndex > id;
    }

    public boolean isAt(final int id) {
        return mIndex == id;
    }

    public final boolean isCheckpoint() {
        return isCheckpoint(mIndex);
    }

    /**
     * The next step is always this index plus one, so the constants must stay consecutive. For
     * example, TAP_STORE (19) leads to TAP_UNIT_BUILDINGS (20).
     */
    public final Section createNextSection() {
        return createSection(mIndex + 1);
    }

    /**
     * Marks the section as started and tries to activate it for the given activity.
     * 
     * @param activity
     */
    public void start(final Activity activity) {
        // The started flag must be set before activateActivity runs, because it refuses to
        // activate a section that has not started.
        mStarted = true;
        activateActivity(activity);
    }

    /**
     * @param activity
     */
    public final void activateActivity(final Activity activity) {
        // A map activity passes this gate only while it is not traveling, no login is in progress
        // and it is still alive. Any other activity passes without these checks.
        if (!(activity instanceof MapViewActivity)
                || (!((MapViewActivity) activity).isTraveling() && !((MapViewActivity) activity).isLoginInProgress()
                        && ((MapViewActivity) activity).isActivityAlive())) {
            // Activation also needs a target class, an activity of that class and no earlier
            // activation, so repeated calls run onActivityActivate only once for each target.
            if (mStarted && mTargetActivity != null && mTargetActivity.isInstance(activity) && !mActivityActivated) {
                mActivity = activity;
                mActivityActivated = true;
                onActivityActivate(mActivity);
            }
        }

    }

    public final void deactivateActivity(final Activity activity) {
        // Only an activated activity of the target class is deactivated. The flag is cleared after
        // the hook, so the hook runs while the section is still marked active.
        if (mTargetActivity != null && mTargetActivity.isInstance(activity) && mActivityActivated) {
            onActivityDeactivate(activity);
            mActivityActivated = false;
        }
    }

    /**
     * @param activityClass Target activity to bind the section to
     */
    protected void targetActivity(final Class<?> activityClass) {
        // Because the activated flag is cleared here, a section can retarget itself from inside
        // onActivityActivate and activate again on the new activity, as the class-choice and
        // congratulations steps do.
        mTargetActivity = activityClass;
        mActivityActivated = false;
    }

    /**
     * @param mapObject
     * @return true if the user may interact with the given map object
     */
    public boolean userCanInteractWith(final CCMapObject mapObject) {
        // Before the final step, map objects are locked. At index 17, isBefore(25) is true and the
        // result is false; at index 25 the result becomes true.
        return !isBefore(Section.CONGRATULATIONS);
    }

    protected void startActivity(final Activity activity, final Class<?> activityClass) {
        // build Intent
        final Intent intent = new Intent(activity, activityClass);
        // start the activity
        activity.startActivity(intent);
    }

    /**
     * @param activity
     */
    protected void onActivityActivate(final Activity activity) {
    };

    /**
     * @param activity
     */
    protected void onActivityDeactivate(final Activity activity) {
    };

    /**
     * @param loot
     * @return true if the loot has been consumed by this section
     */
    public boolean onLootDrop(final MapItem loot) {
        return false;
    }

    /**
     * @param loot
     * @return true if the loot has been consumed by this section
     */
    public boolean onLootActivate(final MapItem loot) {
        return false;
    }

    /**
     * Notify Tutorial that we're done with this section.
     * 
     */
    protected final void notifyComplete() {
        // Passes this section's index and the section itself to the Tutorial singleton, which
        // decides what happens next.
        Tutorial.getInstance().notifyComplete(mIndex, this);
    }

    /**
     * @return the mCompleted
     */
    public final boolean isCompleted() {
        return mCompleted;
    }

    /**
     * Every override shown here calls super first, so isCompleted is already true when the
     * subclass releases its own references.
     */
    public void onComplete() {
        mCompleted = true;
        mActivity = null;

    }

    /**
     * Returns the simple class name by default. Several subclasses return a fixed string instead.
     */
    public String getLogMessage() {
        return getClass().getSimpleName();
    }
}
