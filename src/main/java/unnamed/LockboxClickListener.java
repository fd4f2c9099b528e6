/*
 * On a throttled click, opens either the lockbox splash popup or the lockbox dialog for the
 * current lockbox event. It does nothing when no event exists.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class LockboxClickListener extends ThrottleOnClickListener {

    public final Activity activity;


    public LockboxClickListener(MapViewActivity handler, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        Dialog d = null;
        final LockboxEvent event = GameDataManager.INSTANCE.lockboxEvent;
        if (event != null) {
            // The splash shows only when the event's displayed flag is unset and the stored
            // preference, which defaults to -1, does not already hold this event's id.
            if (!event.mWelcomeDialogDisplayed && GameServices.getUpdateManager().preferences.getInt("lastLockboxWelcomeDisplayed",
                    -1) != event.mObjectId) {
                // Setting the flag makes later clicks on the same event object open the lockbox
                // dialog instead.
                event.mWelcomeDialogDisplayed = true;

                d = new LockboxSplashPopup(activity);
            } else {
                d = new LockboxDialog(activity);
            }

            d.show();
        }
    }

}
