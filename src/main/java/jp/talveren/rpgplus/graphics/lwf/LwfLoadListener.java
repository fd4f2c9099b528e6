package jp.talveren.rpgplus.graphics.lwf;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.lwf.LWFData;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.LwfContainer;

public abstract class LwfLoadListener {
    public volatile AtomicInteger counter;
    public volatile boolean notified;
    public int loadCount;
    public Texture[] textures;

    public LwfLoadListener() {
        this.notified = false;
        this.counter = new AtomicInteger(0);
    }

    public abstract void onCreated(final LwfContainer container, final LWFData data);

    public abstract void onUnavailable();

    /**
     * Only the first call runs onUnavailable, and the flag is never reset here.
     */
    public final void notifyUnavailable() {
        if (!this.notified) {
            this.notified = true;
            this.onUnavailable();
        }
    }
}
