package jp.talveren.rpgplus.game.activities.goals;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;

class GuildGoalGuildNeededActivity$3
    implements android.view.View.OnClickListener
{

    final GuildGoalGuildNeededActivity activity;

    @Override
    public void onClick(View v)
    {
        Intent i = new Intent(activity.activity, MWGuildActivity.class);
        // Opens the guild screen (MWGuildActivity) on starting tab 0. Finishing afterwards keeps Back
        // from returning here.
        i.putExtra("jp.talveren.rpgplus.extras.startingTab", 0);
        activity.startActivity(i);
        activity.finish();
    }

    GuildGoalGuildNeededActivity$3(GuildGoalGuildNeededActivity activity)
    {
        this.activity = activity;
    }
}
