/*
 * When run, sets the bitmap on the portrait's image view, and does nothing if the portrait has no
 * image view.
 */
package unnamed;

import android.graphics.Bitmap;

import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

public class PortraitBitmapRunnable implements Runnable {
    public final Bitmap bitmap;

    public final CCPortraitImage portraitImage;

    public PortraitBitmapRunnable(CCPortraitImage portraitImage, Bitmap bitmap) {
        this.portraitImage = portraitImage;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (CCPortraitImage.getImageView(portraitImage) != null) {
            CCPortraitImage.getImageView(portraitImage).setImageBitmap(bitmap);
        }
    }
}
