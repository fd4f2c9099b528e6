package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Decodes an asset picture made for 160 dpi unscaled (options) and then scales it to the screen
 * density (scale), e.g. to double size on a 320 dpi screen.
 */
public class BitmapScaler {
    public static final String TAG = BitmapScaler.class.getSimpleName();

    public final BitmapFactory.Options options = new BitmapFactory.Options();

    public BitmapScaler() {
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false;
    }

    /** Returns the bitmap scaled from 160 dpi to the screen density; null stays null. */
    public Bitmap scale(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float factor = RPGPlusApplication.context.getResources().getDisplayMetrics().densityDpi
                / (float) DisplayMetrics.DENSITY_DEFAULT;
        if (factor == 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
