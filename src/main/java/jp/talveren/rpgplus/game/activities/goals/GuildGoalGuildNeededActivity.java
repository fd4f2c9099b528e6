package jp.talveren.rpgplus.game.activities.goals;

import android.os.Bundle;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCActivity;

/**
 * One button only closes this screen. The other opens the guild screen (MWGuildActivity) and then
 * closes this screen.
 */
public class GuildGoalGuildNeededActivity extends CCActivity {

    /**
     * Self-reference that listener $3 uses as the Intent context.
     */
    GuildGoalGuildNeededActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.guild_goal_guild_needed_activity);

        // Posted so the touch delegate is set after layout, once view bounds are known.
        View scrollView = findViewById(R.id.scroll_view);
        scrollView.post(new GuildGoalGuildNeededActivity$1(this, scrollView));

        findViewById(R.id.guild_goal_guild_needed_activity_id_0216).setOnClickListener(new GuildGoalGuildNeededActivity$2(this));

        findViewById(R.id.guild_goal_guild_needed_activity_id_021a).setOnClickListener(new GuildGoalGuildNeededActivity$3(this));
    }
}
