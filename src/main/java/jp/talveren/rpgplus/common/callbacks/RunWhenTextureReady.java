package jp.talveren.rpgplus.common.callbacks;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.game.model.graphics.Texture;

import unnamed.GameServices;
import unnamed.TimerScheduler;

/**
 * Base class for callbacks that wait on given texture to become available. There is an optional delay that can be
 * controlled.
 */
public abstract class RunWhenTextureReady implements Runnable, TextureListener {
    public final int delay;
    public final TimeUnit timeUnit;

    /**
     * @param delay
     *            The amount of time to allow after the texture becomes available before running this callback. If
     *            zero or negative, the callback is posted without delay once the texture becomes available.
     * @param unit
     *            The {@link TimeUnit} for delay. If delay is provided as seconds then this would be
     *            {@link TimeUnit#SECONDS}.
     */
    public RunWhenTextureReady(int delay, TimeUnit unit) {
        this.delay = delay;
        this.timeUnit = unit;
    }

    @Override
    public void onTextureReady(Texture texture) {
        // A delay of zero or less posts the callback with no delay.
        if (delay > 0) {
            TimerScheduler serviceLocator = GameServices.getNetworkManager();
            // Converts the delay to milliseconds for postDelayed, so 2 with SECONDS becomes 2000.
            long convertedDelay = TimeUnit.MILLISECONDS.convert(delay, timeUnit);
            serviceLocator.handler.postDelayed(this, convertedDelay);
        } else {
            TimerScheduler serviceLocator = GameServices.getNetworkManager();
            // Both branches post through the handler rather than calling run inline, so run never
            // executes inside onTextureReady.
            serviceLocator.handler.post(this);
        }
    }
}
