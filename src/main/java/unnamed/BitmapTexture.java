/*
 * Builds a texture from an Android bitmap resource, either synchronously or through a background
 * task. loadBitmap decodes on the calling thread, runs BitmapDecoder.prepareBitmap, uploads with
 * setBitmap and then recycles the bitmap. loadBitmapAsync stores the same parameters and posts an
 * AsyncTaskRunnable to the stage handler. In that path ResourceLoadTask decodes off the GL thread
 * and queues a GlRunnable on the stage, which does the upload. resId, options and async hold the
 * last request, so reload repeats it in the same mode.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lorsarix.pure2D.Stage;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * Texture loaded from a bitmap resource
 */
public class BitmapTexture extends Texture {
	public Resources resources;
	public int resId;
	public AssetConfig options;
	public boolean async = false;

	public BitmapTexture(GlRenderState glState, Resources res, int resId, AssetConfig options) {
		super(glState);
		// resources is assigned before loadBitmap because decoding reads it.
		this.resources = res;

		loadBitmap(resId, options);
	}

	/**
	 * These static accessors let the inner background task read the outer fields.
	 */
	public static Resources resourcesOf(BitmapTexture texture) {
		return texture.resources;
	}

	public static int resIdOf(BitmapTexture texture) {
		return texture.resId;
	}

	public static AssetConfig optionsOf(BitmapTexture texture) {
		return texture.options;
	}

	@Override
	public void reload() {
			if (async) {
				loadBitmapAsync(resId, options);
			} else {
				loadBitmap(resId, options);
			}
	}

	public void loadBitmap(int resId, AssetConfig options) {
		// Recording the mode lets reload replay a synchronous load.
		async = false;
		this.resId = resId;
		this.options = options;

		Bitmap bitmap;
		int[] dimensions = new int[2];

		// The defaults replace only the local parameter used for decoding. this.options stays
		// null, so the upload gets 0 mipmap levels.
		if (options == null) {
			options = AssetConfig.defaultOptions();
		}

		// load the bitmap from resources
		bitmap = BitmapFactory.decodeResource(resources, this.resId, options);

		// If decoding returns null, nothing is uploaded and the texture is left unchanged.
		if (bitmap != null) {
			bitmap = BitmapDecoder.prepareBitmap(bitmap, options, dimensions);
		}

		if (bitmap != null) {
			// mipmaps only come from options that were passed in
			int mipmapLevels = this.options != null ? this.options.mipmaps : 0;
			// The bitmap is recycled right after this call, so setBitmap() must finish using its pixels
			// first.
			setBitmap(bitmap, dimensions[0], dimensions[1], mipmapLevels);

			// recycle it!
			bitmap.recycle();
		}

	}

	@SuppressLint("NewApi")
	public void loadBitmapAsync(int resId, AssetConfig options) {
		async = true;
		this.resId = resId;
		this.options = options;

		mGLState.stage.getHandler().post(new AsyncTaskRunnable(this));
	}

	public void setResources(Resources resources) {
		this.resources = resources;
	}

	class ResourceLoadTask extends AsyncTask<Void, Void, Void> {

		public ResourceLoadTask(AsyncTaskRunnable runnable) {
		}

		@Override
		public Void doInBackground(Void... params) {
			int[] dimensions = new int[2];

			// The resource id and options are read when the task runs, not when it was posted, so
			// a later load call changes what gets decoded.
			final Bitmap bitmap = BitmapDecoder.decodeResource(resourcesOf(BitmapTexture.this), resIdOf(BitmapTexture.this), optionsOf(BitmapTexture.this), dimensions);

			GLState glState = BitmapTexture.this.mGLState;
			GlRunnable event = new GlRunnable(this, bitmap, dimensions);
			Stage stage = glState.stage;
			// With no stage, the decoded bitmap is never handed to the GL thread.
			if (stage != null) {
				stage.queueEvent(event);
			}

			return null;
		}
	}

	/**
	 * Runs on the GL thread: uploads the bitmap decoded in the background, like loadBitmap, then recycles it.
	 */
	class GlRunnable implements Runnable {
		final Bitmap bitmap;
		final int[] dimensions;

		GlRunnable(ResourceLoadTask task, Bitmap bitmap, int[] dimensions) {
			this.bitmap = bitmap;
			this.dimensions = dimensions;
		}

		@Override
		public void run() {
			// A failed decode leaves the texture unchanged.
			if (bitmap == null) {
				return;
			}
			setBitmap(bitmap, dimensions[0], dimensions[1], options != null ? options.mipmaps : 0);
			bitmap.recycle();
		}
	}
}
