/*
 * While the uplink is connected, it sends a heartbeat message and schedules the manager's
 * subscribe runnable after the heartbeat interval. Otherwise it cancels that runnable and
 * reconnects.
 */
package unnamed;

import jp.talveren.rpgplus.uplink.UplinkManager;

public class UplinkHeartbeatTask implements Runnable {

    public final UplinkManager manager;

    public UplinkHeartbeatTask(UplinkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (UplinkManager.getStatus(manager) == UplinkManager.ConnectionState.CONNECTED) {
            UplinkManager.sendRaw(manager,"{\"payload\":{},\"type\":\"heartbeat\"}");
            UplinkManager.getHandler(manager).postDelayed(UplinkManager.getSubscribeRunnable(manager), UplinkManager.getHeartbeatTime(manager));
        }
        else {
            // Pending posts of the runnable are removed before connect(), so none from the old
            // schedule run.
            UplinkManager.getHandler(manager).removeCallbacks(UplinkManager.getSubscribeRunnable(manager));
            manager.connect();
        }
    }
}
