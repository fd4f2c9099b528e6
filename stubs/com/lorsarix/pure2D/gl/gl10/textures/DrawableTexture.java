// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.gl.gl10.textures;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorsarix.pure2D.gl.gl10.GLState;

/** A texture decoded from a drawable resource. */
public class DrawableTexture extends Texture {
    private final Resources mResources;
    private final int mResId;
    private final TextureOptions mOptions;

    public DrawableTexture(final GLState glState, final Resources resources, final int resId, final TextureOptions options) {
        super(glState);
        mResources = resources;
        mResId = resId;
        mOptions = options == null ? TextureOptions.getDefault() : options;
        decode();
    }

    private void decode() {
        final Bitmap bitmap = mResources == null ? null : BitmapFactory.decodeResource(mResources, mResId, mOptions);
        if (bitmap != null) {
            setBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), mOptions.inMipmaps);
        }
    }

    @Override
    public void reload() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            mTextureID = 0;
            decode();
        } else {
            super.reload();
        }
    }

    @Override
    public String getCacheKey() {
        return "drawable:" + mResId;
    }
}
