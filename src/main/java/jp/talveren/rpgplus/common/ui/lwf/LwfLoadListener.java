/*
 * Tracks loading of an LWF object and its textures and turns the outcomes into at most one call of
 * onCreated or onUnavailable, gated by the created flag. setTextureCount must run before any
 * onTextureLoaded, which stores each texture at its index and counts it; a null texture reports
 * the LWF unavailable. allTexturesLoaded compares that count with the expected total.
 */
package jp.talveren.rpgplus.common.ui.lwf;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.lwf.LWFData;
import com.lorsarix.pure2D.lwf.LWFObject;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CommonUtils;

public abstract class LwfLoadListener {
    public volatile boolean created = false;
    public volatile AtomicInteger loadedCount = new AtomicInteger(0);
    public int textureCount;
    public Texture[] textures;

    // Called once when the LWF object has been created.
    public abstract void onCreated(final LWFObject lwfObject, final LWFData data);

    // Called once when the LWF or one of its textures could not be loaded.
    public abstract void onUnavailable();

    public final void handleCreated(final LWFObject lwfObject, final LWFData lwfData) {
        if (lwfObject == null) {
            handleUnavailable("lwfObject is null");
        } else if (lwfObject.getLWF() == null) {
            handleUnavailable("lwfObject.getLWF is null");
        } else {
            if (!created) {
                created = true;
                onCreated(lwfObject, lwfData);
            }
        }
    }

    public final Texture[] getTextures() {
        return textures;
    }

    /**
     * Both paths share the created flag, so once onCreated has run an unavailable report is
     * dropped, and the other way round.
     */
    public final void handleUnavailable(final String message) {
        if (!created) {
            CommonUtils.concatStringNoop("LWF Unavailable:", message);
            created = true;
            onUnavailable();
        }
    }

    public final void setTextureCount(final int count) {
        textureCount = count;
        textures = new Texture[textureCount];
    }

    public final void onTextureLoaded(final Texture texture, final int index,
                                      final String name) {
        CommonUtils.concatStringNoop("Texture callback for ", name);
        textures[index] = texture;
        loadedCount.incrementAndGet();
        if (texture == null) {
            handleUnavailable("Failed to load texture for " + name);
        }
    }

    public final boolean allTexturesLoaded() {
        // A failed texture is still counted, so with a count of 3 and one failure, three callbacks
        // make this true.
        return loadedCount.get() >= textureCount;
    }
}
