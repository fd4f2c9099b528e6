/*
 * Throttled click handler that opens King of the Hill from the map. Players without guild details
 * get a promo dialog; everyone else starts the hill activity for a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/** OCL for the hill so we can throttle it */
public class KingOfTheHillClickListener extends ThrottleOnClickListener {
    /**
     * Weak reference to the activity; if it has been cleared or the activity is finishing, a click
     * does nothing.
     */
    public final WeakReference activityRef;

    public KingOfTheHillClickListener(MapViewActivity.MapControls.KingOfTheHillBinder owner, WeakReference activity) {
        this.activityRef = activity;
    }

    @Override
    public void doOnClick(final View v) {
        final Activity a = (Activity)this.activityRef.get();
        if (a == null || a.isFinishing()) {
            return;
        }

        if (GameDataManager.INSTANCE.getGuildDetails() == null) {
            KingOfTheHillPromoDialog.create(a).show();
        } else {
            final Intent koth = new Intent(a, KingOfTheHillActivity.class);
            // Request code 1337 identifies this launch when the result returns to the activity.
            a.startActivityForResult(koth, 1337);
        }
    }
}
