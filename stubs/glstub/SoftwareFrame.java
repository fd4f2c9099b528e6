// Stand-in for a GL device's colour buffer and texture memory (part of RecordingGL): Robolectric has
// no GL, so this keeps a plain software frame of what is drawn.
package glstub;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The colour buffer (a back frame drawn into, a front frame shown after each swap) and the texture
 * images of a RecordingGL. Triangles are filled flat, each pixel in the nearest texel of its
 * texture (times the colour) or in the colour alone; alpha blending only, no shading.
 */
class SoftwareFrame {
    /** A texture's level-0 image, ARGB rows from t = 0; loaded once pixel data arrived. */
    static class Image {
        int width;
        int height;
        int[] argb;
        boolean loaded;
    }

    private final Map<Integer, Image> mImages = new HashMap<Integer, Image>();
    private int mWidth;
    private int mHeight;
    private int[] mBack = new int[0];
    private int[] mFront;

    void setSize(final int width, final int height) {
        if (width != mWidth || height != mHeight) {
            mWidth = Math.max(0, width);
            mHeight = Math.max(0, height);
            mBack = new int[mWidth * mHeight];
        }
    }

    void clear(final int argb) {
        java.util.Arrays.fill(mBack, argb);
    }

    /** Shows the back frame (eglSwapBuffers). */
    void swap() {
        mFront = mBack.clone();
    }

    /** The frame shown last, opaque as a GL surface without alpha is; null before the first swap. */
    Bitmap picture() {
        if (mFront == null || mWidth == 0 || mHeight == 0) {
            return null;
        }
        final int[] pixels = new int[mFront.length];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = mFront[i] | 0xff000000;
        }
        return Bitmap.createBitmap(pixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }

    /** glTexImage2D: a new image of width x height, transparent until pixels arrive. */
    Image define(final int texture, final int width, final int height) {
        final Image image = new Image();
        image.width = width;
        image.height = height;
        image.argb = new int[Math.max(0, width * height)];
        mImages.put(texture, image);
        return image;
    }

    Image image(final int texture) {
        return mImages.get(texture);
    }

    void delete(final int texture) {
        mImages.remove(texture);
    }

    /** glTexSubImage2D: copies w x h ARGB pixels (rows from the first) to (x, y) of the image. */
    static void write(final Image image, final int x, final int y, final int w, final int h, final int[] argb) {
        for (int row = 0; row < h; row++) {
            final int ty = y + row;
            if (ty < 0 || ty >= image.height) {
                continue;
            }
            for (int col = 0; col < w; col++) {
                final int tx = x + col;
                if (tx >= 0 && tx < image.width) {
                    image.argb[ty * image.width + tx] = argb[row * w + col];
                }
            }
        }
        image.loaded = true;
    }

    /**
     * Fills the triangle with window coordinates (x[i], y[i]) (y up) inside the viewport
     * (vx, vy, vw, vh). With an image, each pixel takes the texel nearest its texture coordinates
     * (s[i], t[i]) times rgba; without, rgba alone. blend mixes by alpha; mask picks the channels
     * (r, g, b, a) written.
     */
    void fillTriangle(final float[] x, final float[] y, final float[] s, final float[] t, final Image image,
            final float[] rgba, final boolean blend, final boolean[] mask, final int[] viewport) {
        final float area = (x[1] - x[0]) * (y[2] - y[0]) - (x[2] - x[0]) * (y[1] - y[0]);
        if (area == 0f || Float.isNaN(area)) {
            return;
        }
        final int left = Math.max(Math.max(0, viewport[0]), (int) Math.floor(Math.min(x[0], Math.min(x[1], x[2]))));
        final int right = Math.min(Math.min(mWidth, viewport[0] + viewport[2]), (int) Math.ceil(Math.max(x[0], Math.max(x[1], x[2]))));
        final int bottom = Math.max(Math.max(0, viewport[1]), (int) Math.floor(Math.min(y[0], Math.min(y[1], y[2]))));
        final int top = Math.min(Math.min(mHeight, viewport[1] + viewport[3]), (int) Math.ceil(Math.max(y[0], Math.max(y[1], y[2]))));
        for (int py = bottom; py < top; py++) {
            final float cy = py + 0.5f;
            for (int px = left; px < right; px++) {
                final float cx = px + 0.5f;
                // barycentric weights of the pixel centre
                final float w0 = ((x[1] - cx) * (y[2] - cy) - (x[2] - cx) * (y[1] - cy)) / area;
                final float w1 = ((x[2] - cx) * (y[0] - cy) - (x[0] - cx) * (y[2] - cy)) / area;
                final float w2 = 1f - w0 - w1;
                if (w0 < 0f || w1 < 0f || w2 < 0f) {
                    continue;
                }
                float r = rgba[0];
                float g = rgba[1];
                float b = rgba[2];
                float a = rgba[3];
                if (image != null && image.width > 0 && image.height > 0) {
                    final int tx = Math.floorMod((int) Math.floor((w0 * s[0] + w1 * s[1] + w2 * s[2]) * image.width), image.width);
                    final int ty = Math.floorMod((int) Math.floor((w0 * t[0] + w1 * t[1] + w2 * t[2]) * image.height), image.height);
                    final int texel = image.argb[ty * image.width + tx];
                    r *= ((texel >> 16) & 0xff) / 255f;
                    g *= ((texel >> 8) & 0xff) / 255f;
                    b *= (texel & 0xff) / 255f;
                    a *= (texel >>> 24) / 255f;
                }
                plot(px, py, r, g, b, a, blend, mask);
            }
        }
    }

    private void plot(final int px, final int py, final float r, final float g, final float b, final float a,
            final boolean blend, final boolean[] mask) {
        final int i = (mHeight - 1 - py) * mWidth + px;
        final int dst = mBack[i];
        final float k = blend ? clamp(a) : 1f;
        final int[] out = {dst >>> 24, (dst >> 16) & 0xff, (dst >> 8) & 0xff, dst & 0xff};
        final float[] src = {blend ? clamp(a) + (dst >>> 24) / 255f * (1f - k) : a, r, g, b};
        final boolean[] write = {mask[3], mask[0], mask[1], mask[2]};
        for (int c = 0; c < 4; c++) {
            if (write[c]) {
                final float v = c == 0 ? src[0] : clamp(src[c]) * k + out[c] / 255f * (1f - k);
                out[c] = Math.round(clamp(v) * 255f);
            }
        }
        mBack[i] = (out[0] << 24) | (out[1] << 16) | (out[2] << 8) | out[3];
    }

    private static float clamp(final float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
