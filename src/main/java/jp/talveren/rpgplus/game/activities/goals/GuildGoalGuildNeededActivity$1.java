package jp.talveren.rpgplus.game.activities.goals;

import android.view.View;

import jp.talveren.modernwar.R;

class GuildGoalGuildNeededActivity$1
    implements Runnable
{

    final GuildGoalGuildNeededActivity activity;
    final View view;

    @Override
    public void run()
    {
        // Runs from a post after layout, so both views already have their final bounds.
        activity.useTouchDelegate(activity.findViewById(R.id.guild_goal_guild_needed_activity_id_0216), view);
    }

    GuildGoalGuildNeededActivity$1(GuildGoalGuildNeededActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }
}
