/*
 * Confirm dialog announcing that a hood expansion is finished. The okay and close buttons share
 * one listener instance, and showing the dialog clears the data manager's webshopUpdated flag.
 */
package unnamed;

import android.app.Activity;

import jp.talveren.modernwar.R;

/**
 * @category Dialog
 */
public class ExpansionCompleteDialog extends ConfirmDialog {

    public ExpansionCompleteDialog(Activity activity) {
        super(R.layout.hood_expansion_complete_dialog, activity);

        HoodErrorListener hoodErrorListener = new HoodErrorListener(this);
        CommonUtils.setDialogButtonListeners(this, R.id.okay_button, hoodErrorListener, R.id.close_button, hoodErrorListener);
    }

    @Override
    public void show() {
        super.show();
        // The flag is cleared only after super.show() returns.
        GameDataManager.INSTANCE.webshopUpdated = false;
    }


}
