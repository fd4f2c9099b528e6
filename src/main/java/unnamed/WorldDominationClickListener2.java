package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.world.WorldDominationActivity;

/**
 * Listener attached to the main button on the result dialog that dismisses it and opens the
 * main World Domination screen if it is not already active.
 *
 */
public class WorldDominationClickListener2 implements View.OnClickListener {
    public final WorldDominationResultDialog dialog;
    public final Context context;

    public WorldDominationClickListener2(WorldDominationResultDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed on every click, before any navigation.
        dialog.dismiss();

        // If we're on this dialog from anywhere other than the main World Domination screen,
        // show the World Domination screen when this is dismissed.
        if (! WorldDominationActivity.isActive) {
            // The context must be an Activity, or the cast throws ClassCastException. The screen
            // is started with request code 1337.
            Intent intent = new Intent(context, WorldDominationActivity.class);
            ((Activity) context).startActivityForResult(intent, 1337);
        }
    }
}
