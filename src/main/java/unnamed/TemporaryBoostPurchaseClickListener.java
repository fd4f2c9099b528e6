package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.Command;

/**
 * Purchase button of the temporary boost confirm dialog: shows the wait dialog and sends
 * "start_temporary_boost" for the building's map id and the loaded boost type. The dialog's
 * command handler closes the wait dialog on either outcome.
 */
public class TemporaryBoostPurchaseClickListener implements View.OnClickListener {
    public final TemporaryBoostTask task;

    public TemporaryBoostPurchaseClickListener(TemporaryBoostTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        TemporaryBoostConfirmDialog dialog = task.dialog;
        WaitDialog.show(dialog.getContext());
        new Command(new WeakReference<Context>(dialog.getContext()), "start_temporary_boost", "alliancecity.alliancecity",
                Command.makeParams(dialog.activity.mapId, task.boostTypeId), dialog.commandCallback);
    }
}
