/*
 * Runnable that finds the map activity's money and gold HUD text views and sets both to vertical
 * centring. Views may only be touched on the UI thread, and both ids must be in the activity's
 * current layout, or findViewById returns null and setGravity throws.
 */
package unnamed;

import android.view.Gravity;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class HudGravityRunnable implements Runnable {
    public final MapViewActivity activity;

    public HudGravityRunnable(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView moneyView = (TextView) activity.findViewById(R.id.hud_money_textview);
        // Both HUD counters get vertically centred text.
        moneyView.setGravity(Gravity.CENTER_VERTICAL);
        TextView goldView = (TextView) activity.findViewById(R.id.hud_gold_textview);
        goldView.setGravity(Gravity.CENTER_VERTICAL);
    }
}
