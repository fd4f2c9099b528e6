package jp.talveren.rpgplus.game.activities.goals;

import android.view.View;

class GuildGoalGuildNeededActivity$1
    implements Runnable
{

    final GuildGoalGuildNeededActivity activity;
    final View view;

    @Override
    public void run()
    {
        // Runs from a post after layout, so both views already have their final bounds.
        activity.useTouchDelegate(activity.findViewById(2131362326), view);
    }

    GuildGoalGuildNeededActivity$1(GuildGoalGuildNeededActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }
}
