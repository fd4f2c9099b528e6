/*
 * Click handler that opens the world domination screen on a fixed starting tab, launched from the
 * context given at construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.world.WorldDominationActivity;

public class OpenWorldDominationListener implements View.OnClickListener {
    public final Context context;

    public OpenWorldDominationListener(WarStartupPopup popup, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.context, WorldDominationActivity.class);
        // Tab number 10 goes under the startingTab extra key.
        intent.putExtra("jp.talveren.rpgplus.extras.startingTab", 10);
        this.context.startActivity(intent);
    }
}
