package jp.talveren.rpgplus.model.graphics;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.common.callbacks.TextureListener;
import jp.talveren.rpgplus.game.model.graphics.Texture;

import unnamed.GameServices;

public abstract class RunWhenTextureReady implements Runnable, TextureListener {
    private final int delay;
    private final TimeUnit timeUnit;

    /**
     * Create a new Runnable that will execute when a Texture is ready
     *
     * @param delay
     *            Time to wait between the texture is loaded and the code is run
     * @param timeUnit
     *            Unit of time used for delay
     */
    public RunWhenTextureReady(int delay, TimeUnit timeUnit) {
        this.delay = delay;
        this.timeUnit = timeUnit;
    }

    @Override
    public void onTextureReady(Texture texture) {
        // A delay of zero or less posts without delay. The task runs later on GameServices, not
        // inside this callback, and each call posts it once more.
        if (delay > 0) {
            GameServices.getNetworkManager().handler.postDelayed(this, timeUnit.toMillis(delay));
        } else {
            GameServices.getNetworkManager().handler.post(this);
        }
    }

}
