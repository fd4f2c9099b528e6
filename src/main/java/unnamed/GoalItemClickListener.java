/*
 * Handles a tap on a goal browser row. The row's RankedEntry comes from the activity's
 * goals-by-type map for the current tab. Tapping the epic boss placeholder while a valid epic boss
 * exists ends the browser with result code 1005 and extra type 101. Any other entry is marked
 * clicked, and its row icons and the goal arrows are refreshed. If no matching goal remains, the
 * entry is then dropped from the list. Otherwise a timed or standard status popup is started, and
 * an asynchronous command tells the server the goal was clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalStatusPopupActivity;
import jp.talveren.rpgplus.game.activities.goals.LimitedTimeGoalStatusPopupActivity;

public class GoalItemClickListener implements AdapterView.OnItemClickListener {
    public final GoalBrowserActivity activity;

    public GoalItemClickListener(GoalBrowserActivity goalBrowserActivity) {
        activity = goalBrowserActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must be a valid index into the current tab's list, since the list and the
        // adapter rows share positions.
        RankedEntry rankedEntry = (RankedEntry) ((List) GoalBrowserActivity.getGoalsByType(activity).get(activity.getCurrentTab())).get(position);
        // The epic boss test comes first; a placeholder entry without a valid epic boss falls
        // through to the normal path below.
        if (GoalBrowserActivity.getEpicBoss(activity) != null && GoalBrowserActivity.getEpicBoss(activity).isValid() && rankedEntry.entry.name.equals("EPIC_BOSS_PLACEHOLDER_GOAL")) {
            //user clicked the epic boss goal, hand it back to the caller
            final Intent i = new Intent();
            i.putExtra("jp.talveren.rpgplus.extras.type", 101);
            activity.setResult(1005, i);
            activity.finish();
            return;
        }

        rankedEntry.entry.clicked = true;

        //Update the UI icons if the new or the updated icon is present
        View newIcon = view.findViewById(R.id.goal_new_icon_imageview);
        View progressIcon = view.findViewById(R.id.goal_progress_icon_imageview);
        GoalListAdapter.updateIconVisibility(newIcon, progressIcon, rankedEntry);

        //Update the goal arrows
        Goal.updateArrows();

        Intent i = new Intent();
        //Goals can be timed or standard
        if (rankedEntry.entry.isTimed()) {
            i.setClass(activity, LimitedTimeGoalStatusPopupActivity.class);
        } else {
            i.setClass(activity, GoalStatusPopupActivity.class);
        }
        i.putExtra("jp.talveren.rpgplus.extras.currentGoalId", rankedEntry.entry.goalId);
        i.putExtra("jp.talveren.rpgplus.extras.currentGoalType", rankedEntry.entry.kind);

        if (Goal.getMatchingGoal(rankedEntry.entry) == null) {
            ((List) GoalBrowserActivity.getGoalsByType(activity).get(activity.getCurrentTab())).remove(position);
            // Invalidating the adapter makes the list redraw without the removed row.
            GoalBrowserActivity.getGoalAdapter(activity).notifyDataSetInvalidated();
        } else {
            activity.startActivityForResult(i, 1337);

            // Tell the server that this goal was clicked
            ArrayList<Object> params = new ArrayList<Object>(1);
            params.add(rankedEntry.entry.goalId);
            // Kind "individual" selects mark_goal_as_clicked, and any other kind selects the guild
            // variant. The activity is held only through a weak reference, so the pending command
            // does not keep it alive.
            new Command(new WeakReference(activity),
                    rankedEntry.entry.kind.equals("individual")
                            ? "mark_goal_as_clicked" : "mark_guild_goal_as_clicked", "profile.profile",
                    params, Command.ASYNCHRONOUS, null, null);
        }
    }
}
