/*
 * On click, creates and shows a new lockbox leaderboard dialog from the stored context, making a
 * fresh dialog on each click.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class OpenDialogClickListener implements View.OnClickListener {
    public final Context context;

    public OpenDialogClickListener(LockboxDialog dialog, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        new LockboxLeaderboardDialog(context).show();
    }
}
