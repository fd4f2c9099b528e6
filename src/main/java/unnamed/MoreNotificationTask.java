/*
 * Runnable that adjusts the add-mafia notification label on the More screen. It fits the label's
 * text size, passing the 10dp dimension for both size arguments, and then centers the text.
 */
package unnamed;

import android.view.Gravity;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.MoreActivity;

public class MoreNotificationTask implements Runnable {
	public final MoreActivity activity;

    public MoreNotificationTask(final MoreActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void run() {
        // getDimension returns pixels as a float, and the int cast drops any fraction, so 27.5
        // becomes 27.
        FormatUtils.fitTextSize((TextView)this.activity.findViewById(R.id.add_mafia_notification_textview),
                (int)this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_10dp),
                (int)this.activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_10dp));
        ((TextView)this.activity.findViewById(R.id.add_mafia_notification_textview)).setGravity(Gravity.CENTER);
    }
}
