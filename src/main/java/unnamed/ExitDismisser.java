/*
 * Exit callback that dismisses the DailyRewardPopup it was given when onExit runs.
 */
package unnamed;

import jp.talveren.rpgplus.game.dialog.ExitDialog;

public class ExitDismisser extends ExitDialog.ExitCallback {
    public final DailyRewardPopup dialog;

    public ExitDismisser(DailyRewardPopup dialog) {
        this.dialog = dialog;
    }

    /**
     * Simply dismiss the dialog.
     */
    @Override
    public void onExit() {
        dialog.dismiss();
    }
}
