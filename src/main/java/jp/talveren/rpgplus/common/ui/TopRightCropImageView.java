package jp.talveren.rpgplus.common.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * This view scales its image to fill the view but will try to align the top-right corner of the image with the
 * top-right corner of the view. It resizes when the view's size changes or an image is assigned to it.
 */
public class TopRightCropImageView extends RPGPlusAsyncImageView {

    public final Matrix imageMatrix = new Matrix();

    public boolean frameLaidOut = false;

    public TopRightCropImageView(Context context) {
        super(context, null, 0);
    }

    public TopRightCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TopRightCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scales by the larger ratio so the image fills the view, then pins its right edge to the
     * view's right edge. For a 200x100 image in a 300x300 view, scale = max(1.5, 3) = 3. Shifting
     * by -200, scaling to -600..0 and shifting by +300 leaves the left 300 px cropped.
     */
    public final void updateCropMatrix(int viewWidth, int viewHeight) {
        // don't recompute the crop matrix if the frame has not been
        // laid out yet
        if (!frameLaidOut) return;

        Drawable image = getDrawable();
        // Without a drawable there is nothing to fit; the next assignment recomputes the matrix.
        if(image == null) return;

        int actualImageWidth = image.getIntrinsicWidth();
        int actualImageHeight = image.getIntrinsicHeight();
        float widthRatio = ((float) viewWidth / (float) actualImageWidth);
        float heightRatio = ((float) viewHeight / (float) actualImageHeight);
        float scale = Math.max(widthRatio, heightRatio);

        int moveLeft = -actualImageWidth;

        imageMatrix.setTranslate(moveLeft, 0);
        imageMatrix.postScale(scale, scale, 0, 0);
        imageMatrix.postTranslate(viewWidth, 0);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // super.setFrame returns true only when the frame changed, so the matrix is recomputed
        // only on a new size or position.
        if (super.setFrame(l, t, r, b)) {
            frameLaidOut = true;
            updateCropMatrix(r - l, b - t);
            return true;
        }
        return false;
    }

    @Override
    public void setImageDrawable(Drawable d) {
        super.setImageDrawable(d);
        // Before the first layout the width and height are 0, and updateCropMatrix returns early;
        // setFrame applies the crop later.
        updateCropMatrix(this.getWidth(), this.getHeight());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateCropMatrix(this.getWidth(), this.getHeight());
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateCropMatrix(this.getWidth(), this.getHeight());
    }

}
