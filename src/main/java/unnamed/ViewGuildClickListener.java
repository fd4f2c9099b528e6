/*
 * Each constructor sets exactly one of the two fields and leaves the other null. onClick uses
 * whichever is set to pick its context and to decide whether to dismiss a dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;
import jp.talveren.rpgplus.game.app.TabFragmentActivity;

/**
 * "View guild" button: opens the player's guild screen. Opened from a dialog, the dialog is closed
 * first.
 */
public class ViewGuildClickListener implements View.OnClickListener {
    public final TabFragmentActivity activity;
    public final KingOfTheHillPromoDialog dialog;

    public ViewGuildClickListener(TabFragmentActivity activity) {
        this.activity = activity;
        this.dialog = null;
    }

    public ViewGuildClickListener(KingOfTheHillPromoDialog dialog) {
        this.activity = null;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // When the listener comes from a dialog there is no activity, so the clicked view's
        // context starts the guild screen.
        Context context = activity != null ? activity : v.getContext();
        if (dialog != null) {
            // The promo dialog is closed before the guild screen is started.
            dialog.dismiss();
        }
        if (context != null) {
            context.startActivity(new Intent(context, MWGuildActivity.class));
        }
    }
}
