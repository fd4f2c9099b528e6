/*
 * Receives the item that the hardcore boss base-health dialog asked to load and passes it straight
 * back to that same dialog's bindItem.
 */
package unnamed;

import jp.talveren.rpgplus.common.hardcoreboss.HardCoreBossBaseHealthDialog;
import jp.talveren.rpgplus.data.databaserow.Item;

public class BaseHealthItemCallback implements HardCoreBossBaseHealthDialog.LoadItemCallback {

    public final HardCoreBossBaseHealthDialog dialog;

    public BaseHealthItemCallback(HardCoreBossBaseHealthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCallback(Item item) {
        dialog.bindItem(item);
    }
}
