/*
 * Throttled click listener that opens an area mastery info dialog over the activity given at
 * construction.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class ThrottledDialogClickListener extends ThrottleOnClickListener {
    public final Activity activity;

    public ThrottledDialogClickListener(MapViewActivity.HudListener listener, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        // The dialog is built on the stored activity, not on the clicked view's context.
        new AreaMasteryInfoDialog(this.activity).show();
    }
}
