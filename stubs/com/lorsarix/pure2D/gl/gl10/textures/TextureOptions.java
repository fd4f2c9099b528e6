// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.gl.gl10.textures;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap decode options plus the texture's mipmap level count. */
public class TextureOptions extends BitmapFactory.Options {
    /** Number of mipmap levels to build (0 = none). */
    public int inMipmaps = 0;

    public static TextureOptions getDefault() {
        final TextureOptions options = new TextureOptions();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false;
        return options;
    }
}
