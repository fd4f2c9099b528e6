package jp.talveren.rpgplus.services.assets;

import android.graphics.Bitmap;

/**
 * Receives the bitmap a background image load produced.
 */
public interface BitmapListener {

    void onTaskComplete(Bitmap image);
}
