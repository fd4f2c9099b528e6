/*
 * Work-done callback that continues map startup once class buffs and bonus types have been
 * queried. It dismisses the login dialog, then runs the data, preload, startup and load steps on
 * the host's owner in a fixed order, reporting progress 40 and then 50 between them.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

public class ClassBuffsWorkDoneCallback implements WorkDoneCallback {

    public final ServerTimeConfigListener host;

    public ClassBuffsWorkDoneCallback(ServerTimeConfigListener host) {
        this.host = host;
    }

    @Override
    public void onWorkDone() {
        CommonUtils.reportError("Query class buffs and bonus types");

        MapStartupController.dismissLoginDialog(host.owner);
        MapStartupController.invokeDataTask(host.owner);
        MapStartupController.relayProgress(host.owner, 40);
        MapStartupController.invokePreloadTask(host.owner);
        MapStartupController.invokeStartupTask(host.owner);
        MapStartupController.invokeNoOp(host.owner);
        MapStartupController.relayProgress(host.owner, 50);
        MapStartupController.invokeLoadCommand(host.owner);
    }
}
