/*
 * Runnable that formats a string resource with the holder's message argument and shows the result
 * in an error dialog on the holder's activity.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/** Shows an error dialog with a message built from a string resource. */
public class ResourceToastRunnable implements Runnable {
    public final MapViewActivity.ActionHolder holder;
    public final int messageResId;

    public ResourceToastRunnable(MapViewActivity.ActionHolder holder, int messageResId) {
        this.holder = holder;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        // getString with format arguments fills the resource's format specifiers with messageArg.
        String message = this.holder.activity.getResources().getString(this.messageResId,
                this.holder.messageArg);
        ErrorDialogs.showDialog(message, this.holder.activity, null);
    }
}
