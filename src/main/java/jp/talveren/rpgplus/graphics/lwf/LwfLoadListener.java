package jp.talveren.rpgplus.graphics.lwf;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.lwf.LWFData;
import com.lorsarix.pure2D.lwf.LWFObject;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class LwfLoadListener {
    public volatile AtomicInteger counter;
    public volatile boolean notified;
    public int loadCount;
    public Texture[] textures;

    public LwfLoadListener() {
        this.notified = false;
        this.counter = new AtomicInteger(0);
    }

    public abstract void onCreated(final LWFObject lwfObject, final LWFData data);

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

    /**
     * Reports the created object once. An object without an LWF counts as unavailable. After the
     * first report of either kind, later calls are ignored.
     */
    public final void callOnCreated(final LWFObject lwfObject, final LWFData data) {
        if (lwfObject == null) {
            callOnUnavailable("lwfObject is null");
        } else if (lwfObject.getLWF() == null) {
            callOnUnavailable("lwfObject.getLWF is null");
        } else if (!this.notified) {
            this.notified = true;
            onCreated(lwfObject, data);
        }
    }

    /**
     * The message only says why; like notifyUnavailable, only the first report runs onUnavailable.
     */
    public final void callOnUnavailable(final String message) {
        notifyUnavailable();
    }

    /**
     * Must be called before the textures load; it makes one empty slot per texture.
     */
    public final void setNumberOfTextures(final int count) {
        this.loadCount = count;
        this.textures = new Texture[count];
    }

    /**
     * Puts a loaded texture in its slot. A failed (null) texture still counts as loaded, leaves
     * its slot empty and makes the LWF unavailable.
     */
    public final void textureLoaded(final Texture texture, final int index, final String name) {
        this.textures[index] = texture;
        this.counter.incrementAndGet();
        if (texture == null) {
            callOnUnavailable("Failed to load texture for " + name);
        }
    }

    /**
     * True once every slot has reported, loaded or failed; at once when there are no textures.
     */
    public final boolean areAllTexturesLoaded() {
        return this.counter.get() >= this.loadCount;
    }

    public final Texture[] getTextures() {
        return this.textures;
    }
}
