/*
 * A click handler that opens ProfileTabActivity on starting tab index 2 and then dismisses the
 * promo dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;

/**
 * Simple click listener which exits the dialog and opens up the profile.
 */
public class ProfileOpenClickListener implements View.OnClickListener {
    public final HeroEquipPromoDialog dialog;

    public ProfileOpenClickListener(HeroEquipPromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Open the profile window
        final Context context = v.getContext();
        // With no context no activity starts, but the dialog is still dismissed below.
        if (context != null) {
            final Intent intent = new Intent();
            intent.setClass(context, ProfileTabActivity.class);
            // The profile screen reads this extra to choose its first tab, here index 2.
            intent.putExtra("jp.talveren.rpgplus.extras.startingTab", 2);
            context.startActivity(intent);
        }
        this.dialog.dismiss();
    }
}
