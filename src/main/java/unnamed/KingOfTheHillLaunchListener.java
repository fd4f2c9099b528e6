/*
 * Click handler for the promo dialog: if the dialog's context is still available it starts
 * KingOfTheHillActivity, passing the starting tab taken from the "main" string resource, and then
 * dismisses the dialog either way.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;

/**
 * Handle user's decision on launching King Of The Hill Experience
 */
public class KingOfTheHillLaunchListener implements View.OnClickListener {
    public final KingOfTheHillPromoDialog dialog;

    public KingOfTheHillLaunchListener(KingOfTheHillPromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // get may return null, and then no activity is started, though the dialog is still
        // dismissed below.
        Context context = (Context) KingOfTheHillPromoDialog.contextOf(this.dialog).get();
        if (context != null) {
            final Intent startIntent = new Intent();
            startIntent.setClass(context, KingOfTheHillActivity.class);
            // set what tab to start from
            startIntent.putExtra(
                "jp.talveren.rpgplus.extras.kingOfTheHillStartingTab",
                context.getString(ResourceIds.getString("main")));
            context.startActivity(startIntent);
        }
        this.dialog.dismiss();
    }
}
