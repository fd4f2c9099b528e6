package jp.talveren.rpgplus.game.activities.tutorial;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Prepares the tutorial mascot's icon: loads it from the packaged assets with rounded corners and
 * mirrors it for the bubbles that face the other way.
 */
public class TutorialImageHelper {
    /** Corner radius as a share of the image's shorter side. */
    private static final float CORNER_RATIO = 0.1f;

    /**
     * The asset image at the path with its corners rounded, or null when the asset is missing or
     * cannot be decoded.
     */
    public Bitmap getUrlRoundCorner(AssetManager assets, String path) {
        Bitmap source;
        InputStream in = null;
        try {
            in = assets.open(path);
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (source == null) {
            return null;
        }
        Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = Math.min(source.getWidth(), source.getHeight()) * CORNER_RATIO;
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return rounded;
    }

    /** A left-to-right mirror image of the bitmap. */
    public Bitmap flipImageHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
