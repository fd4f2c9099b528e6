package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Receiver notified when the Raid Boss setup has completed.
 */
public class RaidBossSetupReceiver extends BroadcastReceiver {

    public final MapStartupController mapProvider;

    /**
     * Constructs a new RaidBossSetupReceiver.
     *
     * @param mapProvider A provider of the current MapViewActivity, which can be checked for null.
     */
    public RaidBossSetupReceiver(MapStartupController mapProvider) {
        this.mapProvider = mapProvider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The map activity may already be gone when the broadcast arrives, so it is notified only
        // if present.
        MapViewActivity activity = mapProvider.getActivity();
        if (activity != null) {
            activity.onRaidBossSetupComplete();
        }
        // This report is sent on every broadcast, even when no map activity was notified.
        CommonUtils.reportError("RaidBoss setup complete");
    }
}
