package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.talveren.rpgplus.game.dialog.worlddomination.WorldDominationAddHealthDialog;

/**
 * Written for WorldDominationAddHealthDialog (its callers name it): message 334 redraws the dialog's
 * remaining war time and comes again a second later, until the dialog's onStop removes it.
 */
public class RefreshHandler extends Handler {
    public final WorldDominationAddHealthDialog dialog;

    public RefreshHandler(WorldDominationAddHealthDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 334) {
            WorldDominationAddHealthDialog.refresh(dialog);
            sendEmptyMessageDelayed(334, 1000);
        }
    }
}
