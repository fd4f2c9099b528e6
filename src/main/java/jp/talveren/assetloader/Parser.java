package jp.talveren.assetloader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.assetloader.cache.Cache;
import jp.talveren.assetloader.cache.DiskCache;
import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.diskstats.DiskStats;

import unnamed.CommonUtils;
import unnamed.ParserBackedCache;
import unnamed.ParserDiskCache;

/**
 * Convert cache entries between their generic Object values and streams
 * 
 */
public abstract class Parser<Result> {
	/**
	 * Without a folder, diskStats stays null.
	 */
	public Parser() {
		this.memoryCache = new ParserBackedCache(this);
		this.diskCache = new ParserDiskCache(this, null);
		this.version = 0;
	}
	
	public Parser(final String folder) {
		this.memoryCache = new ParserBackedCache(this);
		this.diskCache = new ParserDiskCache(this, folder);
		this.version = 0;
		this.diskStats = new DiskStats(folder);
	}

	public Cache<Result> memoryCache;	
	public DiskCache<Result> diskCache;
	public int version;
	
	/**********************
	 * PUBLIC METHODS
	 **********************/

	/***
	 * Override this to enable the Cache to call cached results.
	 * 
	 * @return The Object associated with the given InputStream
	 * @throws IOException
	 */
	public abstract <CallbackParams> Result read(int streamVersion, String key, CallbackParams params, InputStream stream) throws IOException;
	
	/**
	 * Override this to provide object size if you are using the cache.
	 * 
	 * @return Size of the item.
	 */
	public abstract int getSizeOf(Result object);

	/**
	 * If you return true in this method, the item will not be put in the memory cache.
	 */
	public <CallbackParams> boolean shouldSkipMemoryCache(CallbackParams params) {
		return false;
	}
	
	/**
	 * Encode the given Object to an OutputStream
	 */
	public <CallbackParams> void writeEntry(String key, CallbackParams params, OutputStream stream, Result value) {
	}
	
	/**
	 * Override this to manipulate the keys to get different caches for different parameters
	 */
	public <CallbackParams> String getCacheKey(String key, CallbackParams params) {
		return key;
	}
	
	/**
	 * If you return true in this method, the item will not be put in the disk cache.
	 */
	public <CallbackParams> boolean shouldSkipDiskCache(CallbackParams params) {
		return false;
	}
	
	/**********************
	 * CACHING
	 **********************/

	public DiskStats diskStats = null;

	public void setVersion(int version) {
		this.version = version;
	}
	
	public int getVersion() {
		return this.version;
	}
	
	public void clearCache() {
		this.diskCache.clear();
	}
	
	public <CallbackParams> boolean isDiskCacheEnabled(final CallbackParams params) {
		// Ignores params and only reports whether the disk cache can be written.
		return this.diskCache.isWritable();
	}
	
	/**
	 * Passes null params, so getCacheKey sees null params here.
	 */
	public Result get(String key, Task<String, Integer, Result> task) {
		return this.getFromMemoryCache(key, null, task);
	}
	
	/**
	 * Reads the result from the memory cache
	 */
	public <CallbackParams> Result getFromMemoryCache(String key, final CallbackParams params, final Task<String, Integer, Result> task) {
		Result result = null;
		if (key != null) {
			// Every cache access maps the key through getCacheKey first, so an override must
			// return the same key for the same key and params.
			key = this.getCacheKey(key, params);
			result = this.memoryCache.getFromCache(key, params, task);
		}
		return result;
	}

	/**
	 * Reads the result from the disk cache
	 */
	public <CallbackParams> Result getFromDiskCache(String key, final CallbackParams params, final Task<String, Integer, Result> task) {
		Result result = null;
		if (key != null) {
			key = this.getCacheKey(key, params);
			result = this.diskCache.getFromCache(key, params, task);
		}
		return result;
	}
	
	public int getCacheStatus(String key) {
		return this.getCacheStatus(key, null);
	}
	
	/**
	 * Returns 0 when the key is in the memory cache, 2 when it is in the disk cache, -1 otherwise
	 */
	public <CallbackParams> int getCacheStatus(String key, final CallbackParams params) {
		int result = -1;
		if (key != null) {
			key = this.getCacheKey(key, params);
			// Memory is checked first, so an entry in both caches reports 0; a null key reports
			// -1.
			if (this.memoryCache.isInCache(key)) {
				result = 0;
			} else if (this.diskCache.isInCache(key)) {
				result = 2;
			}
		}
		return result;
	}
	
	/**
	 * Writes the result to the memory cache
	 */
	public <CallbackParams> void putToMemoryCache(String key, final CallbackParams params, final Result result) {
		// A null key or result is silently ignored.
		if (key != null && result != null) {
			key = this.getCacheKey(key, params);
			this.memoryCache.addToCache(key, params, result);
		}
	}

	/**
	 * Writes the result to the disk cache
	 */
	public <CallbackParams> void putToDiskCache(String key, final CallbackParams params, final Result result) {
		if (key != null && result != null) {
			key = this.getCacheKey(key, params);
			this.diskCache.addToCache(key, params, result);
		}
	}
	
	/**
	 * Copies the stream to a temporary file in the disk cache, then renames it to the url.
	 * @throws IOException 
	 */
	public <CallbackParams> void saveStream(final String url, final CallbackParams params, final InputStream inputStream) throws IOException {
		// The copy goes to url plus "_tmp", e.g. "a.png" becomes "a.png_tmp", so nothing is stored
		// under url until the copy completes.
		final String tempFile = CommonUtils.concatStrings(url, "_tmp");
		final DiskCache<Result> cache = this.diskCache;
		
		// An existing temp file is taken as a download already in progress, and this call fails
		// rather than write into it.
		if (cache.isInCache(tempFile)) {
			throw new IOException(CommonUtils.concatStrings("Already downloading this file ", url));
		}
		
		final FileOutputStream outStream = cache.openOutputStream(tempFile);
		// Removes any temp entry before failing.
		if (outStream == null) {
			cache.deleteInCache(tempFile);
			throw new IOException(CommonUtils.concatStrings("Could not write to sdcard ", url));
	    } else {
			final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
			final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outStream);
			try {
				int current = 0;
				// Copies one byte at a time; the buffers keep each byte from reaching the
				// underlying streams directly.
				while ((current = bufferedInputStream.read()) != -1) {
					bufferedOutputStream.write(current);
				}
			} catch (IOException ex) {
				Logger.logError(Logger.PARSER_TAG, "Error while writing file to sdcard " + tempFile);
				cache.deleteInCache(tempFile);
				throw new IOException("Could not write to sdcard " + url);
			} finally {
				// Closing the buffered stream flushes it before the file stream is closed. The
				// input stream is never closed here, so the caller owns it.
				bufferedOutputStream.close();
				outStream.close();
			}
			// If the rename fails, the temp file is deleted and an IOException is thrown.
			if (!cache.renameInCache(tempFile, url)) {
				cache.deleteInCache(tempFile);
				throw new IOException(CommonUtils.concatStrings("Could not write to sdcard ", url));
			}
	    }
	}
}
