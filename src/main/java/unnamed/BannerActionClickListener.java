package unnamed;

import android.content.Context;

/**
 * Banner action button of the lockbox dialog, shown when the event has leaderboard rewards: opens
 * the lockbox leaderboard dialog (see OpenDialogClickListener).
 */
public class BannerActionClickListener extends OpenDialogClickListener {
    public BannerActionClickListener(LockboxDialog dialog, Context context) {
        super(dialog, context);
    }
}
