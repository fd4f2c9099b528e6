/*
 * Decodes image streams into RecyclingBitmapDrawable objects, optionally shrinking them to the
 * target size held in BitmapParams. Cache keys fold the target size into the file name, so a
 * resized copy sits beside the original in the disk cache. getFromDiskCache tries that copy first,
 * reading it with SOURCE_SDCARD_RESIZED so it is not scaled again; otherwise it loads the original
 * and, when resizeEnabled is set, passes it to CacheAddTask. Decoded dimensions are written back
 * into the caller's BitmapParams.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.assetloader.Logger;
import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.concurrent.Task;

/**
 * Drawable parser that can resize bitmaps and keep resized versions in the disk cache.
 */
public class ResizingDrawableParser extends Parser<BitmapDrawable> {

	/**
	 * Gates both the lookup of resized disk entries and the handoff to CacheAddTask in
	 * getFromDiskCache; false by default.
	 */
	public boolean resizeEnabled = false;
	/**
	 * Passed as the source to decodeBitmap to mark a stream that already holds a resized image, so
	 * decodeScaled is skipped.
	 */
	public static final int SOURCE_SDCARD_RESIZED = 102;

	public final Resources resources;
	public final String basePath;
	
	/**
	 * True only for BitmapParams asking for a change: a scale other than 1, a positive target
	 * width or height, or power-of-two sizing.
	 */
	public final <CallbackParams> boolean needsResize(CallbackParams params) {
		boolean resize = false;
		if (params != null && params instanceof BitmapParams) {
			BitmapParams bitmapParams = (BitmapParams) params;
			boolean enabled = (bitmapParams.scale != 1.f
					|| bitmapParams.targetWidth > 0
					|| bitmapParams.targetHeight > 0 || bitmapParams.powerOfTwo);
			if (enabled) {
				resize = true;
			}
		}
		return resize;
	}

	public ResizingDrawableParser(Resources resources, String basePath) {
		super(basePath);
		this.resources = resources;
		this.basePath = basePath;
	}
	
	@Override
	public <CallbackParams> String getCacheKey(String key, CallbackParams params) {
		String newKey = key;
		if (params != null && key != null && (params instanceof BitmapParams)) {
			BitmapParams bitmapParams = (BitmapParams) params;

			// For "img/photo.png" with target 200x100 and powerOfTwo set, the key becomes
			// "img/photo_200_100_po2.png"; with no dot, or one at index 0, the source width and
			// height are appended instead, e.g. "icon" at 64x64 gives "icon_64_64".
			int extensionStart = key.lastIndexOf('.');
			if (extensionStart > 0) {
				newKey = newKey.substring(0, extensionStart) + "_"
						+ bitmapParams.targetWidth + "_"
						+ bitmapParams.targetHeight + ((bitmapParams.powerOfTwo) ? "_po2" : "")
						+ newKey.substring(extensionStart);
			} else {
				newKey += "_" + bitmapParams.width + "_"
						+ bitmapParams.height + ((bitmapParams.powerOfTwo) ? "_po2" : "");
			}
		}
		return newKey;
	}
	
	@Override
	public <CallbackParams> BitmapDrawable read(int source, String filePath, CallbackParams params, InputStream source2)
			throws IOException {
		Bitmap bitmap = decodeBitmap(source, filePath, params, source2);
		BitmapDrawable drawable = null;
		if (bitmap != null) {
			drawable = new RecyclingBitmapDrawable(resources, bitmap);
		}
		return drawable;
	}
	
	@SuppressLint("NewApi")
	@Override
	public int getSizeOf(BitmapDrawable data) {
		Bitmap bitmap = data.getBitmap();
		if (bitmap != null) {
			// Reports kilobytes by integer division: a 100x100 ARGB_8888 bitmap is 40000 bytes,
			// giving 39.
			return bitmap.getByteCount() / 1024;
		}
		return 0;
	}

	/**
	 * Decodes only the bounds of basePath + filePath and hands them to setSize; if the file is
	 * missing, the stack trace is printed and bitmapParams is left untouched.
	 */
	public final void readDimensions(String filePath, BitmapParams bitmapParams) {
		FileInputStream fis = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			fis = new FileInputStream(basePath + filePath);
			BitmapFactory.decodeStream(fis, null, options);
			bitmapParams.setSize(options.outWidth, options.outHeight);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public <CallbackParams> Bitmap decodeBitmap(int source, String filePath, CallbackParams params,
			InputStream source2) throws IOException {
		Bitmap bitmap = null;
		// A stream already marked as resized, or a call without BitmapParams, is decoded as it
		// stands.
		if (source != SOURCE_SDCARD_RESIZED && params != null && (params instanceof BitmapParams)) {
			bitmap = decodeScaled(source, filePath, params, source2);
		} else {
			try {
				// An OutOfMemoryError is logged and bitmap stays null, so the caller gets null
				// instead of an error.
				bitmap = BitmapFactory.decodeStream(source2, null, null);
			} catch (OutOfMemoryError error) {
				Logger.logError(Logger.BITMAP_DRAWABLE_PARSER_TAG, "OutOfMemoryError: " + filePath);
			}
			if (bitmap != null && params != null && (params instanceof BitmapParams)) {
				BitmapParams bitmapParams = (BitmapParams) params;
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				bitmapParams.width = width;
				bitmapParams.height = height;

				// The decoded size is divided by scale: 400x300 with scale 2 gives scaledWidth 200
				// and scaledHeight 150; a scale of 1 leaves the scaled fields unchanged.
				if (bitmapParams.scale != 1) {
					bitmapParams.scaledWidth = ((int) (bitmapParams.width / bitmapParams.scale));
					bitmapParams.scaledHeight = ((int) (bitmapParams.height / bitmapParams.scale));
				}
			}
		}
		return bitmap;
	}

	public <CallbackParams> Bitmap decodeScaled(int source, String filePath, CallbackParams params, InputStream source2)
			throws IOException {
		BufferedInputStream bis = new BufferedInputStream(source2);
		// The mark limit is what available() reports; reset below throws IOException if the bounds
		// pass reads beyond it.
		int available = bis.available();
		bis.mark(available);
		BitmapParams bitmapParams = (BitmapParams) params;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(bis, null, options);
		bitmapParams.setSize(options.outWidth, options.outHeight);
		
		options.inJustDecodeBounds = false;

		// Shrinks only when a target is below the scaled size; otherwise the image decodes at full
		// size.
		boolean scaleNeeded = bitmapParams.targetWidth < bitmapParams.scaledWidth
				|| bitmapParams.targetHeight < bitmapParams.scaledHeight;
		if (scaleNeeded) {
			// Picks the axis with the larger target ratio, so that axis lands on its target and
			// the other stays at or above its own: scaled 400x300 with target 200x200 gives 0.5
			// against 0.67, so height is used, with density 300 to 200, decoding about 267x200.
			boolean widthumbler = (bitmapParams.targetWidth / (float) bitmapParams.scaledWidth) > (bitmapParams.targetHeight / (float) bitmapParams.scaledHeight);
			if (widthumbler) {
				options.inDensity = bitmapParams.scaledWidth;
				options.inTargetDensity = bitmapParams.targetWidth;
			} else {
				options.inDensity = bitmapParams.scaledHeight;
				options.inTargetDensity = bitmapParams.targetHeight;
			}
			options.inScaled = true;
		}

		// Rewinds to the mark so the full decode starts at the beginning of the image.
		bis.reset();
		return BitmapFactory.decodeStream(bis, null, options);
	}
	
	@Override
	public <CallbackParams> void writeEntry(
			String filePath, CallbackParams params,
			OutputStream out, BitmapDrawable data) {
		if (data != null) {
			Bitmap bmp = data.getBitmap();
			if (bmp != null) {
				// Writes lossless PNG; null data or a null bitmap writes nothing to out.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
	
	@Override
	public <CallbackParams> BitmapDrawable getFromMemoryCache(
			String key, CallbackParams params,
			Task<String, Integer, BitmapDrawable> callBack) {
		params = identity(params);
		BitmapDrawable bitmapDrawable = null;
		if (key != null) {
			String cacheKey = getCacheKey(key, params);
			// Looks up the size-specific key, so each target size of one file is cached
			// separately.
			bitmapDrawable = memoryCache.getFromCache(cacheKey, params, callBack);
		}
		return bitmapDrawable;
	}

	@Override
	public <CallbackParams> int getCacheStatus(String key, CallbackParams params) {
		int cacheStatus = -1;
		if (key != null) {
			// Builds the key with null params, which leaves key unchanged, so resized entries
			// stored under derived keys are not reported; -1 means neither cache, 0 memory, 2
			// disk.
			String cacheKey = getCacheKey(key, null);
			if (memoryCache.isInCache(cacheKey)) {
				cacheStatus = 0;
			} else if(diskCache.isInCache(cacheKey)){
				cacheStatus = 2;
			}  
		}
		return cacheStatus;
	}

	public <CallbackParams> CallbackParams identity(CallbackParams params) {
		return params;
	}
	
	@Override
	public <CallbackParams> BitmapDrawable getFromDiskCache(
			String key, CallbackParams params,
			Task<String, Integer, BitmapDrawable> callBack) {
		BitmapDrawable bitmapDrawable = null;
		if (key != null) {
			String cacheKey = getCacheKey(key, params);

			// Tries to load resized version if file already exists
			if (this.resizeEnabled && needsResize(params)
					&& diskCache.isInCache(cacheKey)) {
				FileInputStream is = null;
				try {
					is = diskCache.openInputStream(cacheKey);
					
					// Reads the resized file when it could be opened
					if (is != null) {
						// Reading with SOURCE_SDCARD_RESIZED decodes the stored file without
						// scaling it again.
						bitmapDrawable = read(
								ResizingDrawableParser.SOURCE_SDCARD_RESIZED,
								cacheKey, params, is);
						if (bitmapDrawable != null && params != null && (params instanceof BitmapParams)) {
							// Dimensions come from the original file under key, so params describe
							// the source image rather than the resized copy.
							readDimensions(key, (BitmapParams) params);
						}
						
						// Returning here still runs the finally block, which closes the stream; a
						// null stream or an IOException falls through to the original file.
						return bitmapDrawable;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if(is != null){
						try {
							is.close();
						} catch (Exception e) {
						}
					}
				}
			}

			// Tries to load non-resized version
			bitmapDrawable = diskCache.getFromCache(key, params, callBack);
			
			// Caches resized version
			if (this.resizeEnabled) {
				if (bitmapDrawable != null && needsResize(params)) {
					new Thread(new CacheAddTask(this, cacheKey, params, bitmapDrawable)).run();
				}
			}
		}
		return bitmapDrawable;
	}

	@Override
	public <CallbackParams> boolean shouldSkipDiskCache(CallbackParams params) {
		return false;
	}

}
