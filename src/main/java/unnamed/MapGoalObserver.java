/*
 * Reacts to goal notifications on the map screen. update makes sure handling runs on the UI
 * thread. handleGoal either shows a goal arrow or, for a finished goal, marks it complete, shows
 * the completion, removes it unless it is repeatable, and refreshes the arrows.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.common.ExecutionCtxt;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapGoalObserver
    implements Observer {

    public final MapViewActivity activity;

    public MapGoalObserver(MapViewActivity host) {
        activity = host;
    }

    public final void handleGoal(Object data) {
        GoalContainer container = (GoalContainer) data;

        // An arrow type other than -1 only shows that arrow, and the goal itself is left
        // untouched.
        final int arrowType = container.mArrowType;

        if (arrowType != -1) {
            activity.showGoalArrow(arrowType);
            return;
        }
        // Goals of any kind other than "guild" complete whatever their source.
        if (!container.mGoal.kind.equals("guild")) {
            container.mGoal.markComplete();
            MapViewActivity.showGoalComplete(activity, container.mGoal);
            if (container.mGoal.repeatable) {
                Goal.updateArrows();
                return;
            } else {
                Goal.removeGoal(container.mGoal);
                Goal.updateArrows();
                return;
            }
        }

        // Guild goals complete only when the source is 0 or 8; any other source returns with the
        // goal unchanged.
        if (!(container.mSource == 0 || container.mSource == 8)) {
            return;
        }

        container.mGoal.markComplete();
        MapViewActivity.showGoalComplete(activity, container.mGoal);
        // Repeatable goals stay registered. In both branches the arrows are refreshed, after any
        // removal.
        if (container.mGoal.repeatable) {
            Goal.updateArrows();
        } else {
            Goal.removeGoal(container.mGoal);
            Goal.updateArrows();
        }
    }

    @Override
    public void update(Observable o, final Object data) {
        // When ExecutionCtxt.isTopUi() holds, handling runs inline. Otherwise it is queued with
        // runOnUiThread and runs later with the same data object.
        if (ExecutionCtxt.isTopUi()) {
            handleGoal(data);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleGoal(data);
            }
        });
    }
}
