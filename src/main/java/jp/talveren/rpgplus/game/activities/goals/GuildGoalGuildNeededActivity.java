/*
 * Builds a small screen from its layout and wires two buttons to listener classes that each hold
 * the activity. After setup, a posted runnable passes the close button and the scroll view to
 * useTouchDelegate. Clicking either button finishes the screen. The open button first starts
 * MWGuildActivity with a starting tab extra.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;

/**
 * One button only closes this screen. The other opens the guild screen (MWGuildActivity) and then
 * closes this screen.
 */
public class GuildGoalGuildNeededActivity extends CCActivity {

    /**
     * Self-reference that OpenGuildClickListener uses as the Intent context.
     */
    GuildGoalGuildNeededActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any click can arrive. OpenGuildClickListener reads this field for its Intent
        // context when clicked.
        activity = this;
        setContentView(R.layout.guild_goal_guild_needed_activity);

        View scrollView = findViewById(R.id.scroll_view);
        // Posting defers the touch delegate setup until after onCreate returns and layout has had
        // a chance to size the close button and scroll view.
        scrollView.post(new CloseTouchDelegateSetup(this, scrollView));

        findViewById(R.id.guild_goal_guild_needed_activity_id_0216).setOnClickListener(new CloseClickListener(this));

        findViewById(R.id.guild_goal_guild_needed_activity_id_021a).setOnClickListener(new OpenGuildClickListener(this));
    }

    /**
     * Runnable queued on the scroll view. It holds the activity and that view, and passes them
     * with the close button to useTouchDelegate.
     */
    static class CloseTouchDelegateSetup
        implements Runnable
    {

        final GuildGoalGuildNeededActivity activity;
        final View view;

        @Override
        public void run()
        {
            activity.useTouchDelegate(activity.findViewById(R.id.guild_goal_guild_needed_activity_id_0216), view);
        }

        CloseTouchDelegateSetup(GuildGoalGuildNeededActivity activity, View view)
        {
            this.activity = activity;
            this.view = view;
        }
    }

    static class CloseClickListener
        implements android.view.View.OnClickListener
    {

        final GuildGoalGuildNeededActivity activity;

        @Override
        public void onClick(View v)
        {
            activity.finish();
        }

        CloseClickListener(GuildGoalGuildNeededActivity activity)
        {
            this.activity = activity;
        }
    }

    static class OpenGuildClickListener
        implements android.view.View.OnClickListener
    {

        final GuildGoalGuildNeededActivity activity;

        @Override
        public void onClick(View v)
        {
            // activity.activity is the same instance as activity, set in onCreate.
            Intent i = new Intent(activity.activity, MWGuildActivity.class);
            // Opens the guild screen (MWGuildActivity) on starting tab 0. Finishing afterwards keeps Back
            // from returning here.
            i.putExtra("jp.talveren.rpgplus.extras.startingTab", 0);
            activity.startActivity(i);
            activity.finish();
        }

        OpenGuildClickListener(GuildGoalGuildNeededActivity activity)
        {
            this.activity = activity;
        }
    }
}
