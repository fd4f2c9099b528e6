/*
 * Exit-dialog callback that, when onExit fires, runs the scratcher activity's superclass
 * back-press handling through a static helper.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.game.dialog.ExitDialog;

public class ScratcherExitCallback extends ExitDialog.ExitCallback {

    public final ScratcherMainActivity activity;

    public ScratcherExitCallback(ScratcherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExit() {
        ScratcherMainActivity.callSuperOnBackPressed(this.activity);
    }
}
