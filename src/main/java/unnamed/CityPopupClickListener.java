/*
 * On click, opens a LockboxEventInfoPopup in the stored context for the lockbox event that
 * LockboxLeaderboardDialog.getLockboxEvent reads from the owning dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class CityPopupClickListener implements View.OnClickListener {
    public final LockboxLeaderboardDialog owner;
    public final Context context;

    public CityPopupClickListener(LockboxLeaderboardDialog owner, Context context){
        this.owner = owner;
        this.context = context;

    }
    @Override
    public void onClick(View v) {

        new LockboxEventInfoPopup(context, LockboxLeaderboardDialog.getLockboxEvent(owner)).show();
    }
}
