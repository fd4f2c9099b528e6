package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.AssetParser;

/**
 * Concrete asset parser  for converting an {@link java.io.InputStream} to a Bitmap
 */
public class BitmapAssetParser implements AssetParser {
    /**
     * Shared by every instance because it is static, so only one decode runs at a time across all
     * parsers.
     */
    public static final Object decodeLock = new Object();

    public final BitmapFactory.Options decodeOptions;

    /**
     * The options are stored as given, not copied, so later changes affect every decode and
     * resultCacheable().
     */
    public BitmapAssetParser(BitmapFactory.Options decodeOptions) {
        this.decodeOptions = decodeOptions;
    }

    @Override
    public Object parse(String assetPath, InputStream inputStream) throws IOException {
        Bitmap bitmap = null;
        try {
            // Out of memory is rethrown as an IOException with the error kept as its cause.
            bitmap = decodeBitmap(assetPath, inputStream);
        }
        catch (OutOfMemoryError t) {
            IOException e = new IOException("Failed to load bitmap due to OOM, path: " + assetPath);
            e.initCause(t);
            throw e;
        }

        if (bitmap == null) {
            // Delete the local copies so the asset is downloaded again next time
            Context context = RPGPlusApplication.context;
            ItemUtils.clearExternalCacheFolder(context, assetPath);
            ItemUtils.clearCacheFolder(context, assetPath);
            // Thrown only after both cache copies are cleared.
            throw new IOException("Failed to load bitmap, path: " + assetPath);
        }
        return bitmap;
    }

    @Override
    public boolean resultCacheable() {
        // purgeable bitmaps are not cached
        return !decodeOptions.inPurgeable;
    }

    /**
     * @param path path of the asset being decoded (not used by the decoding itself)
     * @param inputStream stream holding the encoded bitmap
     * @return the decoded bitmap
     */
    public final Bitmap decodeBitmap(String path, InputStream inputStream) {
        synchronized (decodeLock) {
            return BitmapFactory.decodeStream(inputStream, null, decodeOptions);
        }
    }

    @Override
    public Class<Bitmap> type() {
        return Bitmap.class;
    }
}
