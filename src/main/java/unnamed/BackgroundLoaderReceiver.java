package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.talveren.rpgplus.game.backgroundloader.BackgroundLoaderService;

/**
 * Each broadcast replaces the service's batteryLow flag with checkBatteryLow's result for that
 * intent.
 */
public class BackgroundLoaderReceiver extends BroadcastReceiver {
    public final BackgroundLoaderService service;
    
    public BackgroundLoaderReceiver(BackgroundLoaderService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundLoaderService.class.cast(this.service).batteryLow = BackgroundLoaderService.checkBatteryLow(this.service, intent);
    }
}
