/*
 * Holds the on/off debug switches and log tags for each asset-loader component, plus static log
 * methods that forward to one app-supplied listener. The listener is held through a weak
 * reference, so this class does not keep it alive. Until a caller assigns externalLoggerRef, or
 * once the listener has been collected, every log call does nothing. Those messages are dropped,
 * not buffered. The log methods do not read the debug flags; callers test them before logging.
 */
package jp.talveren.assetloader;

import java.lang.ref.WeakReference;

import jp.talveren.assetloader.cache.Cache;
import jp.talveren.assetloader.cache.DiskCache;
import jp.talveren.assetloader.index.database.Database;

import unnamed.AssetLoader;
import unnamed.AssetLoader2;
import unnamed.AssetIndexManager;
import unnamed.BitmapResizer;
import unnamed.DiskCacheRegistry;
import unnamed.DownloadFileCallable;
import unnamed.IndexedAssetLoader;
import unnamed.IndexingDownloadFileCallable;
import unnamed.RecyclingBitmapDrawable;
import unnamed.ResizingDrawableParser;
import unnamed.TaskExecutorFactory;

public class Logger {	
	/**
	 * Setting ALL_DEBUG to true turns on every flag below, because each flag is ALL_DEBUG ORed
	 * with its own value.
	 */
	public static final boolean ALL_DEBUG = false;
	public static final boolean TASKEXECUTORS_DEBUG = ALL_DEBUG || false;
	public static final boolean RECYCLING_BITMAP_DRAWABLE_DEBUG = ALL_DEBUG || false;
	public static final boolean PARSER_DEBUG = ALL_DEBUG || false;
	public static final boolean CACHE_DEBUG = ALL_DEBUG || false;
	public static final boolean DOWNLOADER_DEBUG = ALL_DEBUG || false;
	/**
	 * Asset-loader debugging is the only flag switched on by its own value.
	 */
	public static final boolean ASSET_LOADER_DEBUG = ALL_DEBUG || true;
	public static final boolean BITMAP_DRAWABLE_PARSER_DEBUG = ALL_DEBUG || false;
	public static final boolean SHRINKING_BMP_DRAWABLE_PARSER_DEBUG = ALL_DEBUG || false;
	public static final boolean DISKCACHE_DEBUG = ALL_DEBUG || false;
	public static final boolean INDEXED_ASSET_LOADER_DEBUG = ALL_DEBUG || false;
	public static final boolean INDEXER_DEBUG = ALL_DEBUG || false;
	public static final boolean DOWNLOAD_FILE_CALLABLE_DEBUG = ALL_DEBUG || false;
	public static final boolean INDEXING_DOWNLOAD_FILE_CALLABLE_DEBUG = ALL_DEBUG || false;
	public static final boolean MD5_CHECKER_DEBUG = ALL_DEBUG || false;
	public static final boolean DATABASE_DEBUG = ALL_DEBUG || false;

	/**
	 * Each tag is the canonical name of the class it labels, so log lines can be traced to that
	 * component.
	 */
	public static final String TASKEXECUTORS_TAG = TaskExecutorFactory.class.getCanonicalName();
	public static final String RECYCLING_BITMAP_DRAWABLE_TAG = RecyclingBitmapDrawable.class.getCanonicalName();
	public static final String PARSER_TAG = Parser.class.getCanonicalName();
	public static final String CACHE_TAG = Cache.class.getCanonicalName();
	public static final String DOWNLOADER_TAG = AssetLoader.class.getCanonicalName();
	public static final String ASSET_LOADER_TAG = AssetLoader2.class.getCanonicalName();
	public static final String BITMAP_DRAWABLE_PARSER_TAG = ResizingDrawableParser.class.getCanonicalName();
	public static final String SHRINKING_BMP_DRAWABLE_PARSER_TAG = BitmapResizer.class.getCanonicalName();
	public static final String DISKCACHE_TAG = DiskCache.class.getCanonicalName();
	public static final String INDEXED_ASSET_LOADER_TAG = IndexedAssetLoader.class.getCanonicalName();
	public static final String INDEXER_TAG = AssetIndexManager.class.getCanonicalName();
	public static final String DOWNLOAD_FILE_CALLABLE_TAG = DownloadFileCallable.class.getCanonicalName();
	public static final String INDEXING_DOWNLOAD_FILE_CALLABLE_TAG = IndexingDownloadFileCallable.class.getCanonicalName();
	public static final String MD5_CHECKER_TAG = DiskCacheRegistry.class.getCanonicalName();
	/**
	 * The database tag uses getName instead, which differs from the canonical name only for nested
	 * classes, where it contains a dollar sign.
	 */
	public static final String DATABASE_TAG = Database.class.getName();

	/**
	 * The referent is read once into a local, so the null check and the call use the same object
	 * even if it is cleared in between. The other log methods follow the same pattern.
	 */
	public static void logError(final String tag, final String msg) {
		if (externalLoggerRef != null) {
			final ExternalLogger logger = externalLoggerRef.get();
			if (logger != null) {
				logger.onLogError(tag, msg);
			}
		}
	}
	
	public static void logInfo(final String tag, final String msg) {
		if (externalLoggerRef != null) {
			final ExternalLogger logger = externalLoggerRef.get();
			if (logger != null) {
				logger.onLogInfo(tag, msg);
			}
		}
	}
	
	public static void logWarn(final String tag, final String msg) {
		if (externalLoggerRef != null) {
			final ExternalLogger logger = externalLoggerRef.get();
			if (logger != null) {
				logger.onLogWarn(tag, msg);
			}
		}
	}
	
	public static void logDebug(final String tag, final String msg) {
		if (externalLoggerRef != null) {
			final ExternalLogger logger = externalLoggerRef.get();
			if (logger != null) {
				logger.onLogDebug(tag, msg);
			}
		}
	}
	
	/**
	 * Exceptions are reported through onLogError with only their message; the stack trace is not
	 * forwarded. A null message yields "Caught Exception: null".
	 */
	public static void logException(final String tag, final Exception ex) {
		if (externalLoggerRef != null) {
			final ExternalLogger logger = externalLoggerRef.get();
			if (logger != null) {
				logger.onLogError(tag, "Caught Exception: " + ex.getMessage());
			}
		}
	}
	
	/**
	 * Null means no listener, which silences all logging. Callers replace it by assigning a new
	 * WeakReference.
	 */
	public static WeakReference<ExternalLogger> externalLoggerRef = null;
	
	/**
	 * onLogVerbose is not called from this class.
	 */
	public interface ExternalLogger {
		public void onLogError(final String tag, final String message);
		public void onLogWarn(final String tag, final String message);
		public void onLogInfo(final String tag, final String message);
		public void onLogDebug(final String tag, final String message);
		public void onLogVerbose(final String tag, final String message);
	}
}
