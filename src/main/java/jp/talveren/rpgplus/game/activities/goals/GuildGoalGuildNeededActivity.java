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
        View scrollView = findViewById(2131361803);
        scrollView.post(new GuildGoalGuildNeededActivity$1(this, scrollView));

        findViewById(2131362326).setOnClickListener(new GuildGoalGuildNeededActivity$2(this));

        findViewById(2131362330).setOnClickListener(new GuildGoalGuildNeededActivity$3(this));
    }
}
