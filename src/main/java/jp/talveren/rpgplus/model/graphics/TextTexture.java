/*
 * Renders a line of text with a white, fake-bold, anti-aliased Paint. The constructor only records
 * the settings and the power-of-two-rounded size, then marks the texture ready. createBitmap draws
 * onto one 512 by 32 bitmap that every instance shares.
 */
package jp.talveren.rpgplus.model.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import jp.talveren.rpgplus.game.model.graphics.Texture;
import jp.talveren.rpgplus.game.util.IsoMath;

public class TextTexture extends Texture {
    /**
     * The text to draw
     */
    private final String text;
    private final float fontPointSize;
    private final Typeface typeface;
    private final Paint.Align align;
    public static Bitmap sMassiveBitmap;
    private static Canvas sMassiveCanvas;

    public TextTexture(String key, String text, int width, int height, Paint.Align align, Typeface typeface, float fontPointSize) {
        super(key);

        // Only the first instance creates it. Later instances reuse it, so each createBitmap
        // erases whatever text was drawn there before.
        if (sMassiveBitmap == null) {
            // Shared bitmap, just used to assist in rendering text
            sMassiveBitmap = Bitmap.createBitmap(512, 32, Bitmap.Config.ARGB_8888);
            sMassiveCanvas = new Canvas(sMassiveBitmap);
        }

        this.width = IsoMath.roundUpNearestPowerOfTwo(width);
        this.height = IsoMath.roundUpNearestPowerOfTwo(height);
        scaleX = 1.0f;
        scaleY = 1.0f;

        this.text = text;
        this.align = align;
        this.typeface = typeface;
        this.fontPointSize = fontPointSize;

        markReady();
    }

    @Override
    public void createBitmap(boolean synchronousTextures) {
        sMassiveBitmap.eraseColor(Color.TRANSPARENT);

        Paint paint = new Paint();

        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        paint.setTextAlign(align);
        paint.setTextSize(fontPointSize);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);

        // Measure the text so we can center it if it needs it
        Rect bounds = new Rect();
        paint.getTextBounds(text, /* Starting index */0, /* Ending index */text.length(), bounds);

        // Draw the text onto the canvas
        sMassiveCanvas.drawText(text, (width / 2.0f) - bounds.centerX(), (height / 2.0f) - bounds.centerY(), paint);
    }
}
