/*
 * Shares one static Observable that broadcasts goal events to registered observers, and defines
 * int codes for goal sources and goal actions. GoalObserverable only makes setChanged public,
 * because Observable.notifyObservers delivers nothing unless setChanged was called first.
 */
package jp.talveren.rpgplus.activities.goals;

import java.util.Observable;
import java.util.Observer;

public class GoalObserver {

    public static final GoalObserverable mGoalObserverable = new GoalObserverable();

    /* Goal sources */
    public static final int GOAL_COMPLETE_FROM_METADATA = 0;
    /**
     * Source codes skip 2, 4 and 5, which the action codes below use, so all nine codes stay
     * distinct.
     */
    public static final int GOAL_COMPLETE_FROM_PVP_JOB = 1;
    public static final int GOAL_COMPLETE_FROM_PVE_JOB = 3;
    public static final int GOAL_COMPLETE_AREA_MASTERY = 6;
    public static final int GOAL_COMPLETE_PVE_JOB = 7;
    public static final int GOAL_COMPLETE_FROM_START_POPUP = 8;

    public static final int CHECK_FOR_STAT_GOAL_COMPLETION = 2;
    public static final int SHOW_GOAL_ARROW_NEW = 4;
    public static final int SHOW_GOAL_ARROW_PROGRESS = 5;

    /**
     * Set by the first registration and never cleared, even after observers are removed.
     */
    private static boolean registered = false;

    public static void registerGoalObserver(Observer ob) {
        mGoalObserverable.addObserver(ob);
        registered = true;
    }

    public static void unregisterGoalObserver(Observer ob) {
        mGoalObserverable.deleteObserver(ob);
    }

    public static boolean isRegistered(){
        return registered;
    }

    public static class GoalObserverable extends Observable {
        @Override
        public void setChanged() {
            super.setChanged();
        }
    }
}
