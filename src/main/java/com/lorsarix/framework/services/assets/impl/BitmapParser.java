/*
 * Turns an asset stream into a Bitmap with the options given at construction, decoding through
 * BitmapFactory. A null decode result becomes an IOException naming the path, and on low-end
 * phones every decode waits on one lock shared by all instances.
 */
package com.lorsarix.framework.services.assets.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorsarix.crimecity.game.Game;
import com.lorsarix.framework.services.assets.AssetParser;

import java.io.IOException;
import java.io.InputStream;

public class BitmapParser implements AssetParser<Bitmap> {

    final BitmapFactory.Options options;

    public BitmapParser(BitmapFactory.Options options) {
        this.options = options;
    }

    @Override
    public Class<Bitmap> type() {
        return Bitmap.class;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean resultCacheable() {
        // Results decoded with purgeable options are reported as not cacheable.
        return !options.inPurgeable;
    }

    @Override
    public Bitmap parse(String path, InputStream asset) throws Exception {
        Bitmap result = decodeBitmap(path, asset);

        // BitmapFactory returns null rather than throwing when the stream can't be decoded.
        if (result == null) {
            throw new IOException("Failed to load bitmap, path: " + path);
        }

        return result;
    }

    /**
     * Static, so every parser instance locks on this same object.
     */
    private static final Object parseLock = new Object();

    private Bitmap decodeBitmap(String path, InputStream asset) {
        final Bitmap decodedBitmap;
        if (Game.isLowEndPhone()) {
            // serialize decoding on low-end phones
            synchronized (parseLock) {
                decodedBitmap = BitmapFactory.decodeStream(asset, null, options);
            }
        } else {
            decodedBitmap = BitmapFactory.decodeStream(asset, null, options);
        }

        return decodedBitmap;
    }
}
