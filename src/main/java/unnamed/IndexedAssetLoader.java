/*
 * Loads an asset from the first source that has it: the parser's memory cache, its disk cache, the
 * app's bundled assets, and then the network through the fetcher. Hits are copied into the faster
 * caches as the parser allows. A failed download is retried recursively after a one-second sleep
 * until retry reaches zero. Downloads that use the disk cache are shared: callers asking for the
 * same file name wait on one FutureTask kept in the fetcher's runningTasks map. Each call with a
 * file name registers its parser with the AssetIndexManager, which starts a background index sync
 * once more than ten entries are pending.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import jp.talveren.assetloader.Logger;
import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.concurrent.Task;

public class IndexedAssetLoader extends AssetLoader2 {
	
	public AssetIndexManager cacheManager;
	
	public IndexedAssetLoader(Context c) {
		super(c);
		// The index manager is created first because the fetcher is built around it.
		cacheManager = new AssetIndexManager(this, c);
		c.getSharedPreferences("IndexedAssetLoader", Context.MODE_PRIVATE);
		fetcher = new UrlAssetLoader(executorFactory.getExecutor(4), cacheManager);
	}
	
	@Override
	public <CallbackParams, Result> Result loadWithRetry(Parser<Result> parser, int retry, String baseUrl, String fileName, CallbackParams callbackParameters, Task<String,Integer,Result> task, boolean ignoreCache) {
		if (fileName == null)  return null;
		
		Result result = null;
		// Each break load skips the remaining sources but still falls through to the parser
		// registration below.
		load: {
			if (!ignoreCache) {
				result = parser.getFromMemoryCache(fileName, callbackParameters, task);
				if (result != null) {
					break load;
				}
				
				result = parser.getFromDiskCache(fileName, callbackParameters, task);
				
				if (result != null){
					if (!parser.shouldSkipMemoryCache(callbackParameters)) {
						parser.putToMemoryCache(fileName, callbackParameters, result);					
					}
					break load;
				}
				
				InputStream stream = null;
				try {
					AssetManager assets = context.getAssets();
					String sanitizedFileName = fileName;
					// AssetManager paths are relative, so "/img/a.png" is opened as "img/a.png".
					while (sanitizedFileName.startsWith("/")) {
						sanitizedFileName = sanitizedFileName.substring(1);
					}
					stream = assets.open(sanitizedFileName);
					if (stream != null) {
						result = parser.read(1, fileName, callbackParameters, stream);
						if (result != null) {
							Logger.logInfo(Logger.ASSET_LOADER_TAG,"Loaded from asset "+ fileName);
						}
					}
				} catch (IOException e) {
					// Not bundled as an asset; fall back to downloading it
					result = null;
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (Exception e) {
						}
					}
				}
				
				// A bundled asset is promoted to the memory cache only. With ignoreCache set, all
				// three local sources are bypassed and the network is used directly.
				if (result != null){
					if (!parser.shouldSkipMemoryCache(callbackParameters)) {
						parser.putToMemoryCache(fileName, callbackParameters, result);					
					}
					break load;
				}
			}
			
			// With a base of "base" and a file of "a.png", the request goes to "base/a.png", while
			// runningTasks and the caches stay keyed by the bare file name.
			String actualFileName = baseUrl == null ? fileName : CommonUtils.concatThreeStrings(baseUrl, "/", fileName);
			
			if (cacheEnabled && parser.isDiskCacheEnabled(callbackParameters)) {
				final AssetLoader fetcherHost = fetcher;
				result = null;
				Future<Boolean> task_result;
		        @SuppressWarnings("unchecked") FutureTask<Boolean> task_future = (FutureTask<Boolean>) fetcherHost.runningTasks.get(fileName);
		        
		        // no task yet - begin it.
		        if (task_future == null) {
		            Callable<Boolean> task_resultFunction = fetcherHost.createTask(parser, actualFileName, fileName, callbackParameters, task);
		            task_future = new FutureTask<Boolean>(task_resultFunction);
		            fetcherHost.runningTasks.put(fileName, task_future);
		            fetcherHost.executor.execute(task_future);
		        }
		        task_result = task_future;
		        boolean critical_result = false;
		        try {
		            // Blocks this thread until the shared download finishes, whether this call
		            // started it or joined it.
		            critical_result = task_result.get();
		            
		            if (critical_result) {
		                // The download task writes to the disk cache, so the result is read back
		                // from there. The map entry is removed once the task has finished.
		                result = parser.getFromDiskCache(fileName, callbackParameters, task);
		            }
		        } catch (CancellationException e) {
		            e.printStackTrace();
		        } catch (InterruptedException e) {
		            e.printStackTrace();
		            // The interrupt flag is restored and retry is set to zero, so no sleep or
		            // further attempt follows.
		            Thread.currentThread().interrupt();
		            retry = 0;
		        } catch (ExecutionException e) {
		            e.printStackTrace();
		        } finally {
		            // Only a finished or cancelled task is removed; after an interrupted wait, a
		            // still-running download stays in the map for other callers to join.
		            if (task_future.isDone()) {
		                fetcherHost.runningTasks.remove(fileName);
		            }
		        }
			} else {
				result = fetcher.fetch(parser, actualFileName, fileName, callbackParameters, task);
			}
			if (result != null) {
				if (!parser.shouldSkipMemoryCache(callbackParameters)) {
					parser.putToMemoryCache(fileName, callbackParameters, result);					
				}
				
				// Runs for both network branches, so a value just read back from the disk cache is
				// written to it again unless the parser skips disk caching.
				if (cacheEnabled && !parser.shouldSkipDiskCache(callbackParameters)) {
					parser.putToDiskCache(fileName, callbackParameters, result);
				}
			} else if (retry > 0) {
				// A retry of 2 allows three network attempts (2, 1, 0). Before each retry the
				// thread sleeps one second, and the local sources are checked again unless
				// ignoreCache is set.
				Logger.logInfo(Logger.ASSET_LOADER_TAG, "Failed to download file "+ fileName +" retrying "+ retry +" SLEEPING");
				try {
	                Thread.sleep(1000);
                } catch (InterruptedException e) {
                	// An interrupted sleep is only logged, and the retry still goes ahead.
                	Logger.logInfo(Logger.ASSET_LOADER_TAG, "Sleep Interupted "+ fileName +" retrying "+ retry +" SLEEP INTERUPTED");
                }
				Logger.logInfo(Logger.ASSET_LOADER_TAG, "Failed to download file "+ fileName +" retrying "+ retry +" RETRYING");
				result = this.loadWithRetry(parser, retry-1, baseUrl, fileName, callbackParameters, task, ignoreCache);			
			} else {			
				Logger.logInfo(Logger.ASSET_LOADER_TAG, CommonUtils.newStringBuilder("Failed ").append(parser.getVersion()).append(" to download file ").append(fileName).append(" ABORTING").toString());
			}
		}
		
		// Registration happens on every call with a file name, whether the cache was hit or not,
		// and once per level of retry recursion.
		cacheManager.registerParser(baseUrl, fileName, parser);
		AssetIndexManager manager = cacheManager;
		// Start a background sync of the index once enough changes have piled up
		if (!manager.closed && (manager.pendingValues.size() > 10 || manager.parsers.size() > 10)) {
			if (!manager.closed && (manager.pendingValues.size() > 0 || manager.parsers.size() > 0)) {
				// closed is set before the thread starts, so later calls do not launch another
				// sync while it stays set.
				manager.closed = true;
				new Thread(new AssetIndexSyncTask(manager)).start();
			}
		}
		return result;
  }
	
}
