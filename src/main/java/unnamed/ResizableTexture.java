package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * A texture created with a given size, rounded up to powers of two on request
 * when the GL lacks NPOT support.
 */
public class ResizableTexture extends Texture {
    public ResizableTexture(RenderContext renderContext, int width, int height, boolean usePowerOfTwo) {
        super(renderContext);
        int realWidth;
        int realHeight;
        // Rounds up only when requested and the GL lacks NPOT textures. For example, 300 by 100
        // becomes 512 by 128.
        if (usePowerOfTwo && !GLCapabilities.GL_NPOT_TEXTURE_SUPPORTED) {
            realWidth = BitmapDecoder.toPowerOfTwo(width);
            realHeight = BitmapDecoder.toPowerOfTwo(height);
        } else {
            realWidth = width;
            realHeight = height;
        }
        // The rounded size and the requested size are both passed on.
        this.load(realWidth, realHeight, width, height, 0);
    }

    public void load(int tw, int th, int srcX, int srcY, int border) {
        setBitmap(null, tw, th, border);
        setSize(tw, th, srcX, srcY);
    }

    @Override
    public void reload() {
        PointF size = this.size;
        setBitmap(null, (int) size.x, (int) size.y, 0);
    }
}
