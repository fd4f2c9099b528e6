/*
 * Click listener for the store special screen. Every click builds and shows a fresh
 * BonusColorHelpDialog on the held activity, so no dialog is reused.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.store.StoreSpecialActivity;

public class StoreSpecialClickListener implements View.OnClickListener {
    public final StoreSpecialActivity activity;

    public StoreSpecialClickListener(StoreSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BonusColorHelpDialog bcd = new BonusColorHelpDialog(this.activity);
        bcd.show();
    }
}
