/*
 * Click listener that opens StoreActivity for a result and then dismisses the epic boss popup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;

public class StoreNavigationListener implements View.OnClickListener {
    public final EpicBossInfoPopup dialog;
    public final CCActivity activity;

    public StoreNavigationListener(EpicBossInfoPopup dialog, CCActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, StoreActivity.class);
        // When the store returns, the activity's onActivityResult receives 1337 as the request
        // code.
        activity.startActivityForResult(intent, 1337);
        dialog.dismiss();
    }
}
