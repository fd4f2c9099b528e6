/*
 * Holds the arguments for a batch of LWF texture loads and, when run, calls
 * LwfLoader.loadTextureImage once per index from 0 up to count minus 1. The same target, data,
 * name, texture manager and listener go to every call.
 */
package unnamed;

import com.lorsarix.pure2D.lwf.LWFData;
import com.lorsarix.pure2D.lwf.LWFObject;

import jp.talveren.rpgplus.common.ui.lwf.LwfLoadListener;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

/**
 * Runnable to initiate loading LWF images.
 */
public final class LwfLoadRunnable implements Runnable {
    public final LwfLoadListener listener;
    public final RPGPlusTextureManager textureManager;
    public final String name;
    public final LWFData data;
    public final LWFObject target;
    public final int count;

    public LwfLoadRunnable(final int count, final LWFObject target,
                                  final LWFData data, final String name,
                                  final RPGPlusTextureManager textureManager,
                                  final LwfLoadListener listener) {
        this.count = count;
        this.target = target;
        this.data = data;
        this.name = name;
        this.textureManager = textureManager;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A count of zero or less skips the loop, so no load starts; with count 3 the indices are
        // 0, 1 and 2.
        for (int x = 0; x < count; x++) {
            LwfLoader.loadTextureImage(x, target, data, name, textureManager, listener);
        }
    }
}
