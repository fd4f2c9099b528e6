package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding and upload options for a texture bitmap: the BitmapFactory options plus the scale to
 * apply after decoding (a uniform scale times scaleX and scaleY), a vertical flip and the number
 * of mipmap levels to build.
 */
public class AssetConfig extends BitmapFactory.Options {
    public float scale = 1.0F;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public boolean flipY = false;
    public int mipmaps = 0;

    /**
     * Options for a texture: no density scaling by the decoder, 32-bit pixels, no flip, no
     * mipmaps and a scale of 1.
     */
    public static AssetConfig create() {
        AssetConfig config = new AssetConfig();
        config.inScaled = false;
        config.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return config;
    }

    /** The options used when a texture is loaded without any. */
    public static AssetConfig defaultOptions() {
        return create();
    }
}
