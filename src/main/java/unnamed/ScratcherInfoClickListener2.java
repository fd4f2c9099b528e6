/*
 * A click opens ScratcherInfoActivity with an explicit intent started from the store dialog's
 * context; the clicked view is not used and the dialog is not dismissed.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.scratcher.ScratcherInfoActivity;

public class ScratcherInfoClickListener2 implements View.OnClickListener {

    public final StoreUnitDialog dialog;

    public ScratcherInfoClickListener2(StoreUnitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent popup = new Intent();
        popup.setClass(dialog.getContext(), ScratcherInfoActivity.class);
        dialog.getContext().startActivity(popup);
    }
}
