/*
 * Runnable that fits the text size of the menu's profile notification view through
 * FormatUtils.fitTextSize, passing the 10dp dimension as both size arguments, and then centers the
 * text.
 */
package unnamed;

import android.view.Gravity;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.MenuActivity;

public class ProfileNotificationRunnable implements Runnable {
    public final MenuActivity activity;

    public ProfileNotificationRunnable(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getDimension returns pixels as a float, and the int casts truncate it to whole pixels.
        FormatUtils
                .fitTextSize((TextView) activity.findViewById(R.id.profile_notification_textview),
                        (int) activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_10dp),
                        (int) activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_10dp));
        ((TextView) activity.findViewById(R.id.profile_notification_textview)).setGravity(Gravity.CENTER);
    }
}
