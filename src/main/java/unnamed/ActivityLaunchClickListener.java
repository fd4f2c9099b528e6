/*
 * Starts an activity of the stored class for a result when a throttled click arrives. It holds the
 * launching activity only through a weak reference, so the listener never keeps that activity
 * alive.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class ActivityLaunchClickListener extends ThrottleOnClickListener {
        public final WeakReference activityRef;
        public final Class activityClass;

        public ActivityLaunchClickListener(MapViewActivity.MenuPanel.MenuButton menuButton, WeakReference weakReference, Class cls) {
            this.activityRef = weakReference;
            this.activityClass = cls;
        }

        @Override // jp.talveren.uilib.button.ThrottleOnClickListener
        public void doOnClick(View view) {
            // If the weak reference has been cleared or the activity is already finishing, the
            // click is ignored.
            Activity activity = (Activity) activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The new activity's result comes back to this activity's onActivityResult under
            // request code 1337.
            activity.startActivityForResult(new Intent(activity, activityClass), 1337);
        }
    }
