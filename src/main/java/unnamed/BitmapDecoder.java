package unnamed;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps for textures with an AssetConfig: scales and flips them as the config asks and
 * pads them to power-of-two sizes. The size of the content (before padding) is written to the
 * given two-element array.
 */
public final class BitmapDecoder {

    private BitmapDecoder() {
    }

    /** The smallest power of two not below value, e.g. 300 gives 512; values below 1 give 1. */
    public static int toPowerOfTwo(int value) {
        int result = 1;
        while (result < value) {
            result <<= 1;
        }
        return result;
    }

    /** Decodes a bundled asset; null when it is missing or cannot be decoded. */
    public static Bitmap decode(AssetManager assetManager, String path, AssetConfig config, int[] dimensions) {
        if (config == null) {
            config = AssetConfig.defaultOptions();
        }
        InputStream stream = null;
        try {
            stream = assetManager.open(path);
            return prepareBitmap(BitmapFactory.decodeStream(stream, null, config), config, dimensions);
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // nothing more to do with the stream
                }
            }
        }
    }

    /** Decodes a file; null when it is missing or cannot be decoded. */
    public static Bitmap decode(String filePath, AssetConfig config, int[] dimensions) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        if (config == null) {
            config = AssetConfig.defaultOptions();
        }
        return prepareBitmap(BitmapFactory.decodeFile(filePath, config), config, dimensions);
    }

    /** Decodes a drawable resource; null when it cannot be decoded. */
    public static Bitmap decodeResource(Resources resources, int resId, AssetConfig config, int[] dimensions) {
        if (config == null) {
            config = AssetConfig.defaultOptions();
        }
        return prepareBitmap(BitmapFactory.decodeResource(resources, resId, config), config, dimensions);
    }

    /**
     * Applies the config's scale and vertical flip, writes the resulting width and height to
     * dimensions and returns the bitmap padded (at the top left) to power-of-two sizes. A bitmap
     * replaced on the way is recycled. A null bitmap gives null.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap, AssetConfig config, int[] dimensions) {
        if (bitmap == null) {
            return null;
        }
        float scaleX = config == null ? 1f : config.scale * config.scaleX;
        float scaleY = config == null ? 1f : config.scale * config.scaleY;
        boolean flipY = config != null && config.flipY;
        if (scaleX != 1f || scaleY != 1f || flipY) {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, flipY ? -scaleY : scaleY);
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        dimensions[0] = width;
        dimensions[1] = height;

        int potWidth = toPowerOfTwo(width);
        int potHeight = toPowerOfTwo(height);
        if (potWidth != width || potHeight != height) {
            Bitmap padded = Bitmap.createBitmap(potWidth, potHeight,
                    bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
            new Canvas(padded).drawBitmap(bitmap, 0, 0, null);
            bitmap.recycle();
            bitmap = padded;
        }
        return bitmap;
    }
}
