package jp.talveren.rpgplus.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.talveren.rpgplus.game.media.CCMediaService;

import jp.talveren.rpgplus.common.callbacks.GameLifecycle;

/**
 * A BroadcastReceiver that tracks whether the screen is on and pauses or resumes when the screen turns off
 * or the user unlocks the device.
 */
public final class CCScreenReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other broadcast actions are ignored.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // The screen flag is updated before pause() runs.
            CCMediaService.sIsScreenOn = false;
            CCMediaService.pause();
            GameLifecycle.getInstance().onScreenOff();
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            CCMediaService.sIsScreenOn = true;
            CCMediaService.resume();
            GameLifecycle.getInstance().onScreenOn();
        }
    }
}
