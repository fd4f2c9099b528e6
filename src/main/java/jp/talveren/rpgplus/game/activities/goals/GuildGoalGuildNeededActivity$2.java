package jp.talveren.rpgplus.game.activities.goals;

import android.view.View;

class GuildGoalGuildNeededActivity$2
    implements android.view.View.OnClickListener
{

    final GuildGoalGuildNeededActivity activity;

    @Override
    public void onClick(View v)
    {
        // Finishing returns to whatever screen lies below in the back stack.
        activity.finish();
    }

    GuildGoalGuildNeededActivity$2(GuildGoalGuildNeededActivity activity)
    {
        this.activity = activity;
    }
}
