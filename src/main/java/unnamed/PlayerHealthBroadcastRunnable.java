/*
 * When run, sends a local in-process broadcast with the player health action, so receivers
 * registered in this app can react. The intent carries no extras.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.talveren.rpgplus.RPGPlusApplication;

public class PlayerHealthBroadcastRunnable implements Runnable {

    public PlayerHealthBroadcastRunnable(HardCoreBossModel hardCoreBossModel) {

    }

    @Override
    public void run() {
        Intent i = new Intent("gree.filterstring.playerhealth");
        LocalBroadcastManager.getInstance(RPGPlusApplication.context).sendBroadcast(i);
    }
}
