/*
 * Throttled click listener that builds a goal browser intent with fixed type and starting-tab
 * extras. It returns that intent as the activity's result with code 1005 and finishes the
 * activity, so the caller gets it in onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class OpenGoalBrowserClickListener extends ThrottleOnClickListener {
    public final Activity activity;

    public OpenGoalBrowserClickListener(RaidBossInfoFragment fragment, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        Intent intent = new Intent(v.getContext(), GoalBrowserActivity.class);
        intent.putExtra("jp.talveren.rpgplus.extras.type", 33);
        intent.putExtra("jp.talveren.rpgplus.extras.startingTab", 1);
        activity.setResult(1005, intent);
        activity.finish();
    }
}
