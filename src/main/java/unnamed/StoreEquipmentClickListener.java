/*
 * Opens a new BonusColorHelpDialog for the store equipment activity on each click; the clicked
 * view does not matter.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.store.StoreEquipmentActivity;

public class StoreEquipmentClickListener implements View.OnClickListener {
    public final StoreEquipmentActivity activity;

    public StoreEquipmentClickListener(StoreEquipmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new BonusColorHelpDialog(activity).show();
    }
}
