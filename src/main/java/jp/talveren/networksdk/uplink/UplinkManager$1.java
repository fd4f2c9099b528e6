package jp.talveren.networksdk.uplink;

/**
 * Runnable that posts heartbeat messages on a delay
 */
class UplinkManager$1 implements Runnable {
    final UplinkManager manager;

    UplinkManager$1(UplinkManager uplinkManager) {
        manager = uplinkManager;
    }

    public void run() {
        if (manager.status == UplinkManager$UplinkStatus.CONNECTED) {
            manager.send("{\"payload\":{},\"type\":\"heartbeat\"}");
            manager.handler.postDelayed(this, manager.heartBeatInterval * 1000);
        } else {
            manager.handler.removeCallbacks(this);
        }
    }
}
