/*
 * Throttled HUD click listener that starts WelcomeActivity for a result from the stored activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.welcome.WelcomeActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class WelcomeClickListener extends ThrottleOnClickListener {
    public final Activity activity;

    public WelcomeClickListener(MapViewActivity.HudHelper owner, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        Intent intent = new Intent( activity, WelcomeActivity.class );
        // Uses request code 1337, the same code LimitedTimeQuestWelcomeAdapter uses for the goal
        // browser.
        activity.startActivityForResult( intent, 1337 );
    }
}
