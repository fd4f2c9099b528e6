/*
 * When run against the menu activity, this shrinks the add-mafia notification text to fit and then
 * centres it; both steps act on the text view found by the same id.
 */
package unnamed;

import android.view.Gravity;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.MenuActivity;

public class AddMafiaNotificationStyler implements Runnable {
    public final MenuActivity activity;

    public AddMafiaNotificationStyler(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView tv = (TextView) activity.findViewById(R.id.add_mafia_notification_textview);
        // The same dimension is passed for both size arguments, and the float dimension is cut to
        // whole pixels by the int cast.
        FormatUtils.fitTextSize(tv, (int) (activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_10dp)), (int)(activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_10dp)));
        ((TextView) activity.findViewById(R.id.add_mafia_notification_textview)).setGravity(Gravity.CENTER);
    }
}
