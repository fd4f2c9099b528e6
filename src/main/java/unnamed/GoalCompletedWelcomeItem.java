/*
 * Supplies the welcome-list entry for completed goals. When the row is first built with completed
 * goals present, it copies them into pendingGoals once and shows their count. Clicking the row
 * sends each pending goal to the goal observers and empties the list. It also removes the
 * "goal_completed" startup popup name that isUsed checks for, then asks the welcome listener kept
 * from getListItemView to refresh the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.data.StartupPopups;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

/**
 * Implementation of the WelcomeAdapter for completed goals.
 */
public class GoalCompletedWelcomeItem implements EventManager.WelcomeAdapter {
    public WelcomeListener listener;
    /**
     * Goals waiting to be claimed; filled once from the game state and emptied by a click.
     */
    public final List<Goal> pendingGoals = new ArrayList<Goal>();
    /**
     * Stays true after the first copy, so later rebuilds of the row, even after a click has
     * emptied pendingGoals, never copy the completed goals again.
     */
    public boolean goalsLoaded = false;

    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.welcome_event_list_item, null);

        ClaimGoalsClickListener clickListener = new ClaimGoalsClickListener();

        ImageView welcomeIcon = (ImageView) v.findViewById(jp.talveren.core.R.id.icon);
        TextView welcomeTitle = (TextView) v.findViewById(jp.talveren.core.R.id.title);
        TextView welcomeDescription = (TextView) v.findViewById(R.id.description);

        GameDataManager gameState = GameDataManager.INSTANCE;
        List<Goal> dailyAchievements = gameState.completedGoals;

        // With no completed goals the flag stays false, so a later rebuild can still pick them up.
        if (!goalsLoaded && !dailyAchievements.isEmpty()) {
            pendingGoals.addAll(dailyAchievements);
            goalsLoaded = true;
        }

        String welcomeDescriptionText = context.getString(R.string.goal_completed_description, pendingGoals.size());

        welcomeIcon.setImageResource(R.drawable.hud_goal);
        welcomeTitle.setText(R.string.goal_completed);
        welcomeDescription.setText(welcomeDescriptionText);

        v.setOnClickListener(clickListener);
        return v;
    }

    @Override
    public boolean isUsed() {
        return GameDataManager.INSTANCE.hasPopup("goal_completed");
    }


    private class ClaimGoalsClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            if (!pendingGoals.isEmpty()) {
                for (Goal goal : pendingGoals) {
                    // Each goal goes out in its own container, so observers get one notification
                    // per goal.
                    GoalContainer container = new GoalContainer();
                    container.mGoal = goal;
                    container.mSource = 8;
                    CityGoals.mGoalObserverable.setChanged();
                    CityGoals.mGoalObserverable.notifyObservers(container);
                }
                pendingGoals.clear();
            }

            StartupPopups startupPopups = GameDataManager.INSTANCE.startupPopups;
            if (startupPopups != null) {
                Collection<String> popups = startupPopups.mPopupNames;
                if (popups != null) {
                    // remove it since it is now used.
                    popups.remove("goal_completed");
                }
            }

            // refresh the welcome list
            listener.doRefreshListView();
        }
    }

}
