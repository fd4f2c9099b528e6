/*
 * Tab-change listener for the goal browser that records the chosen tab and refreshes its goals.
 * The faction tab is the exception: it shows the help dialog instead when the player has no guild.
 */
package unnamed;

import android.widget.TabHost;

import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;

public class GoalBrowserTabListener implements TabHost.OnTabChangeListener {
    public final GoalBrowserActivity activity;

    public GoalBrowserTabListener(GoalBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.setCurrentTab(tabId);

        if (tabId.equals(GoalBrowserActivity.factionGoalType)) {
            // Membership is rechecked from the guild details on every switch to this tab, not
            // cached.
            GoalBrowserActivity.setInGuild(activity, GameDataManager.INSTANCE.getGuildDetails() != null);

            if (GoalBrowserActivity.isInGuild(activity)) {
                activity.refreshGoals();
            } else {
                activity.showHelpDialog();
            }

        } else {
            activity.refreshGoals();
        }
    }

}
