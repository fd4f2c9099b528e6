/*
 * Packs several Android bitmaps into one int array. addImage copies each bitmap in, and
 * bindTexture uploads the array as a new GL texture with nearest minification, linear
 * magnification and repeat wrapping. pixelBuffer wraps that same array, so changes made by
 * addImage or getImageData show up in what is uploaded or returned.
 */
package jp.talveren.rpgplus.model.graphics;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class FZBitmap {

    private int[] pixels;
    private int width;
    private int height;
    private int textureId;
    private IntBuffer pixelBuffer;

    private static final String className = FZBitmap.class.getSimpleName();

    public FZBitmap(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
        this.pixelBuffer = IntBuffer.wrap(pixels);
    }

    /**
     * Copies with a row stride of width, so the bitmap's top-left lands at (startX, startY); width
     * 256, startX 10, startY 2 gives offset 522. The bitmap must fit in the array from there.
     */
    public void addImage(Bitmap bitmap, int startX, int startY) {

        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();

        int startOffset = startY * width + startX;

        bitmap.getPixels(pixels, startOffset, width, 0, 0, bmWidth, bmHeight);

    }

    public int bindTexture(GL10 gl) {

        int[] textures = new int[1];

        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];

        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        GLES20.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
        return textureId;

    }

    /**
     * Swaps in place, so a second call undoes the first; 0xFF112233 becomes 0xFF332211.
     */
    public Buffer getImageData() {

        // Swap the red and blue channels of every pixel
        for (int i = pixels.length - 1; i >= 0; i--) {
            int pixel = pixels[i];
            pixels[i] = (pixel & 0xFF00FF00 | (pixel >> 16) & 0x000000FF | (pixel << 16) & 0x00FF0000);
        }

        return pixelBuffer;

    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
