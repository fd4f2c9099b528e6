package unnamed;

import java.lang.ref.WeakReference;

import jp.talveren.assetloader.Logger;

/**
 * The static maxSize is shared by every instance. applyResize copies it into the params when
 * resizing is enabled.
 */
public class BitmapResizer extends ResizingDrawableParser
{
	/**
	 * Maximum allowed size
	 */
	public static float maxSize = -1;

	/**
	 * True if this parser is reduce size bitmap, False otherwise
	 */
	public boolean resizeEnabled2;

	/**
	 * Hide constructor.
	 */
	protected BitmapResizer() {
		super(null, null);
	}

	@Override
	public <T> String getCacheKey(String cacheKey, T parserParams) {
		// The size goes in before the extension. For example, "icon.png" with 64x32 and powerOfTwo
		// becomes "icon_64_32_po2.png". With no dot, or a dot at index 0, sizeX and sizeY are
		// appended instead of width and height.
		if (parserParams != null && cacheKey != null && parserParams instanceof BitmapParams)
		{
			BitmapParams bitmapParams = (BitmapParams) parserParams;
			int index = cacheKey.lastIndexOf('.');
			if (index > 0)
			{
				cacheKey = cacheKey.substring(0, index) + "_" + bitmapParams.width + "_" + bitmapParams.height + ((bitmapParams.powerOfTwo) ? "_po2" : "") + cacheKey.substring(index);
			}
			else
			{
				cacheKey = new StringBuilder(cacheKey).append("_").append(bitmapParams.sizeX).append("_").append(bitmapParams.sizeY).append(bitmapParams.powerOfTwo ? "_po2" : "").toString();
			}
		}

		// This runs only when parserParams is a BitmapParams; other params leave the key as is.
		// The key then becomes "icon_64_32_po2_<maxSize>.png".
		if (parserParams != null && cacheKey != null && parserParams instanceof BitmapParams)
		{
			BitmapParams bitmapParams = (BitmapParams) parserParams;
			int index = cacheKey.lastIndexOf('.');
			if (index > 0)
			{
				cacheKey = cacheKey.substring(0, index) + "_" + bitmapParams.maxSize + cacheKey.substring(index);
			}
			else
			{
				cacheKey = new StringBuilder(cacheKey).append("_").append(bitmapParams.maxSize).toString();
			}
		}
		return cacheKey;
	}
	
	/**
	 * Returns whether this parser resizes the bitmap.
	 *
	 * @return True if bitmap will resize, false otherwise
	 */
	public boolean isResizeEnabled() {
		return this.resizeEnabled2;
	}

	@Override
	public <T> T identity(T parserParams) {
		// When resizing is disabled, params come back unchanged. Null params are replaced by new
		// BitmapParams carrying maxSize. Other types are returned as given, with a warning if an
		// external logger is set.
		if (isResizeEnabled()) {
			if (parserParams != null) {
				if (parserParams instanceof BitmapParams) {
					((BitmapParams) parserParams).maxSize = maxSize;
				} else {
					String tag = Logger.SHRINKING_BMP_DRAWABLE_PARSER_TAG;
					WeakReference<Logger.ExternalLogger> loggerRef = Logger.externalLoggerRef;
					if (loggerRef != null) {
						Logger.ExternalLogger logger = loggerRef.get();
						if (logger != null) {
							logger.onLogWarn(tag, "Warning the given parameter is not extending BitmapParams, the bitmap will not be resized");
						}
					}
				}
			} else {
				parserParams = (T) new BitmapParams();
				((BitmapParams) parserParams).maxSize = maxSize;
			}
		}
		return parserParams;
	}
}
