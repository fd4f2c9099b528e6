/*
 * A Runnable that, when run, finds the avatar creator activity's title text view and centers its
 * text horizontally.
 */
package unnamed;

import android.view.Gravity;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarCreatorActivity;

public class AvatarCreatorTitleRunnable implements Runnable {

    public final AvatarCreatorActivity activity;

    public AvatarCreatorTitleRunnable(AvatarCreatorActivity activity) {
            this.activity = activity;
    }

    @Override
    public void run() {
        // The cast assumes title_textview resolves to a TextView in the activity's current layout.
        TextView titleTextView = (TextView)activity.findViewById(R.id.title_textview);
        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

}
