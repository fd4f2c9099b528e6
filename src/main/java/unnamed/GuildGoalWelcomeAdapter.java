/*
 * Supplies the welcome-screen entry for completed guild goals. Building the row copies the
 * completed goals from GameDataManager into a local cache, at most once, and shows their count.
 * Clicking the row publishes each cached goal to the city goal observable, empties the cache,
 * drops the guild goal popup name from the startup popups and asks the welcome listener to
 * refresh. isUsed reports whether that popup is still pending. The row must be built before it is
 * clicked, since the click handler uses the listener stored while building.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.data.StartupPopups;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

/**
 * Contains code for the Guild Goal Completed event popup on the Welcome Screen.
 */

public class GuildGoalWelcomeAdapter implements EventManager.WelcomeAdapter {

    public WelcomeListener listener;

    public final List<Goal> completedGoals = new ArrayList<>();
    /**
     * Once set, this flag is never reset, so goals completed after the first non-empty load are
     * not picked up by this adapter.
     */
    public boolean goalsLoaded = false;

    @Override
    public View getListItemView(Context context, WelcomeListener welcomeListener) {
        listener = welcomeListener;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View guildGoalView = layoutInflater.inflate(R.layout.welcome_event_list_item, null);

        GoalClickListener clickListener = new GoalClickListener();

        ImageView icon = (ImageView) guildGoalView.findViewById(jp.talveren.core.R.id.icon);
        TextView title = (TextView) guildGoalView.findViewById(jp.talveren.core.R.id.title);
        TextView description = (TextView) guildGoalView.findViewById(R.id.description);

        List<Goal> goals = GameDataManager.INSTANCE.completedGuildGoals;

        // Cache the goals.
        if (!goalsLoaded && !goals.isEmpty()) {
            completedGoals.addAll(goals);
            goalsLoaded = true;
        }

        // The count comes from the cache, so after a click has emptied it, a rebuilt row reports
        // zero goals.
        String descriptionSubstitute = context.getString(R.string.guild_goal_completed_description, completedGoals.size());

        icon.setImageResource(R.drawable.hud_friend);
        title.setText(R.string.guild_goal_completed);
        description.setText(descriptionSubstitute);

        guildGoalView.setOnClickListener(clickListener);

        return guildGoalView;
    }

    @Override
    public boolean isUsed() {
        return GameDataManager.INSTANCE.hasPopup("guild_goal_completed");
    }

    private class GoalClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Notify observers of all goals completed.
            if (!completedGoals.isEmpty()) {
                for (Goal goal : completedGoals) {
                    GoalContainer goalContainer = new GoalContainer();
                    goalContainer.mGoal = goal;
                    goalContainer.mSource = 8;
                    // The changed flag is set before every notification, once per goal.
                    CityGoals.mGoalObserverable.setChanged();
                    CityGoals.mGoalObserverable.notifyObservers(goalContainer);
                }

                // Clearing stops a second click from publishing the same goals again.
                completedGoals.clear();
            }

            // Remove this popup from the startup popups.
            StartupPopups startupPopups = GameDataManager.INSTANCE.startupPopups;
            if (startupPopups != null && startupPopups.mPopupNames != null){
                startupPopups.mPopupNames.remove("guild_goal_completed");
            }
            listener.doRefreshListView();
        }
    }
}
