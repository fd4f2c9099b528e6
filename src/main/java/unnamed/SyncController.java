package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.common.alliancecity.commandcenter.CommandCenterActivity;

/**
 * Observes the alliance city info for the command center: on each change the upgrade timer is
 * refreshed on the UI thread, once the command center has been loaded.
 */
public class SyncController implements Observer {

    public final CommandCenterActivity activity;

    public SyncController(CommandCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        activity.runOnUiThread(new OwnerRunnable(this));
    }

    public static void execute(SyncController owner) {
        CommandCenterActivity activity = owner.activity;
        // The timer's fallback branch reads commandCenter, so nothing is done before the
        // load has set it or after the activity started finishing.
        if (!activity.isFinishing() && CommandCenterActivity.getCommandCenter(activity) != null) {
            CommandCenterActivity.refreshUpgradeTimer(activity);
        }
    }
}
