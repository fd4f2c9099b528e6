/*
 * Loads a resource of a requested type by checking a parser's memory cache, then its disk cache,
 * then the app's bundled assets, and finally the network, with retries. The parsers map links each
 * result class to a Parser, built in the constructor around a directory from getCacheDirectory.
 * loadAsync answers memory hits at once and otherwise hands an AssetLoadTask to an executor.
 * loadWithRetry is the blocking path; it shares in-flight downloads through the fetcher's
 * runningTasks map, keyed by filename. probe reports where a file could come from without loading
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.assetloader.Logger;
import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.types.XmlDoc;

public class AssetLoader2 {
    public static final int CONNECT_TIMEOUT = 5000;
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_SERIAL = 1;
    public static final int FLAG_STACK = 2;
    public static final int READ_TIMEOUT = 10000;
    public static final int RETRY_DELAY = 1000;
    /**
     * The value 1 matches the source code that loadWithRetry passes to parser.read for bundled
     * assets, and the value probe returns when a file is found only in assets.
     */
    public static final int SOURCE_ASSET = 1;
    public static final int SOURCE_CACHE = 0;
    public static final int SOURCE_NETWORK = 3;
    public static final int SOURCE_SDCARD = 2;
    public Context context;
    /**
     * When false, loadWithRetry skips the shared disk-backed download and never writes results to
     * the disk cache.
     */
    public boolean cacheEnabled;
    public TaskExecutorFactory executorFactory;
    public AssetLoader fetcher;
    /**
     * Keyed by the Class passed to loadAsync and probe; a type with no entry has no parser.
     */
    public final HashMap<Class<?>, Parser<?>> parsers;

    public AssetLoader2(Context context) {
        this.context = context;
        this.cacheEnabled = true;
        this.executorFactory = new TaskExecutorFactory();
        this.parsers = new HashMap<>();
        this.fetcher = new AssetLoader(this.executorFactory.getExecutor(4));
        // getCacheDirectory is resolved again for each parser, so its lookup and any directory
        // creation run once per parser.
        this.parsers.put(BitmapDrawable.class, new ResizingDrawableParser(context.getResources(), getCacheDirectory()));
        this.parsers.put(XmlDoc.class, new XmlDocParser(getCacheDirectory()));
        this.parsers.put(File.class, new AssetFileParser(getCacheDirectory()));
        this.parsers.put(String.class, new StringParser(getCacheDirectory()));
        // Database files go into the app's database directory: only the parent of this database
        // path is used, with a slash appended.
        this.parsers.put(DatabaseFile.class, new DatabaseFileParser(this.context.getDatabasePath("whatever").getParent() + "/"));
    }

    /**
     * Returns null when filename is null. With skipLocal false, a memory, disk or asset hit
     * returns at once, and disk or asset hits are also copied to memory unless the parser skips
     * that. After a failed network attempt with retriesLeft above zero, it sleeps one second and
     * recurses with one fewer, which repeats the local lookups. For example, retriesLeft 2 allows
     * at most three network attempts. An interrupt while waiting on a shared download returns null
     * with no retry.
     */
    public <CallbackParams, Result> Result loadWithRetry(Parser<Result> parser, int retriesLeft, String baseUrl, String filename, CallbackParams params, Task<String, Integer, Result> task, boolean skipLocal) {
        Result preferred;
        if (filename != null) {
            if (!skipLocal) {
                Result preferred2 = parser.getFromMemoryCache(filename, params, task);
                if (preferred2 != null) {
                    return preferred2;
                }
                Result cacheResult = parser.getFromDiskCache(filename, params, task);
                if (cacheResult != null) {
                    if (!parser.shouldSkipMemoryCache(params)) {
                        parser.putToMemoryCache(filename, params, cacheResult);
                    }
                    return cacheResult;
                }
                AssetManager assetManager = this.context.getAssets();
                InputStream is = null;
                // Asset paths are opened without leading slashes; the filename itself stays as given.
                String assetPath = filename;
                try {
                    // For example, "//img/a.png" becomes "img/a.png".
                    while (assetPath.startsWith("/")) {
                        assetPath = assetPath.substring(1);
                    }
                    is = assetManager.open(assetPath);
                    if (is != null) {
                        // Source code 1 marks the data as coming from bundled assets; the caches
                        // stay keyed by the filename, not the stripped path.
                        preferred = parser.read(1, filename, params, is);
                        if (preferred != null) {
                            Logger.logDebug(Logger.ASSET_LOADER_TAG, "Loaded from asset " + filename);
                        }
                    } else {
                        preferred = null;
                    }
                } catch (IOException e) {
                    preferred = null;
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                    }
                }
                if (preferred != null) {
                    if (!parser.shouldSkipMemoryCache(params)) {
                        parser.putToMemoryCache(filename, params, preferred);
                    }
                    return preferred;
                }
            }
            Result result = null;
            // With baseUrl "base" and filename "a.png" the URL is "base/a.png"; a null baseUrl
            // uses the filename itself as the URL.
            String fileUrl = baseUrl == null ? filename : baseUrl + "/" + filename;
            if (this.cacheEnabled && parser.isDiskCacheEnabled(params)) {
                // Concurrent callers for the same file share a single download.
                AssetLoader fetcher = this.fetcher;
                // The first caller for a filename creates, registers and starts the download;
                // later callers for the same filename block on that same FutureTask.
                FutureTask downloadTask = fetcher.runningTasks.get(filename);
                if (downloadTask == null) {
                    downloadTask = new FutureTask<>(fetcher.createTask(parser, fileUrl, filename, params, task));
                    fetcher.runningTasks.put(filename, downloadTask);
                    fetcher.executor.execute(downloadTask);
                }
                try {
                    // The task yields a Boolean, and true means the file was stored, so the result
                    // is read back from the disk cache. A cancellation or a failed task leaves
                    // result null and falls through to the retry logic.
                    if ((Boolean) downloadTask.get()) {
                        result = parser.getFromDiskCache(filename, params, task);
                    }
                } catch (CancellationException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return null;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } finally {
                    // Only a caller that finds the finished task still mapped under the filename
                    // removes it, so a newer download registered for that filename stays in the
                    // map.
                    if (downloadTask.isDone() && fetcher.runningTasks.get(filename) == downloadTask) {
                        fetcher.runningTasks.remove(filename);
                    }
                }
            } else {
                result = this.fetcher.fetch(parser, fileUrl, filename, params, task);
            }
            if (result != null) {
                if (!parser.shouldSkipMemoryCache(params)) {
                    parser.putToMemoryCache(filename, params, result);
                }
                if (this.cacheEnabled && !parser.shouldSkipDiskCache(params)) {
                    parser.putToDiskCache(filename, params, result);
                }
            } else if (retriesLeft > 0) {
                Logger.logDebug(Logger.ASSET_LOADER_TAG, "Failed to download file " + filename + " retrying " + retriesLeft + " SLEEPING");
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e2) {
                    Logger.logDebug(Logger.ASSET_LOADER_TAG, "Sleep Interupted " + filename + " retrying " + retriesLeft + " SLEEP INTERUPTED");
                }
                Logger.logDebug(Logger.ASSET_LOADER_TAG, "Failed to download file " + filename + " retrying " + retriesLeft + " RETRYING");
                return loadWithRetry(parser, retriesLeft - 1, baseUrl, filename, params, task, skipLocal);
            } else {
                Logger.logDebug(Logger.ASSET_LOADER_TAG, "Failed " + parser.getVersion() + " to download file " + filename + " ABORTING");
            }
            return result;
        }
        return null;
    }

    /**
     * Returns null, with no task, when filename is null or the memory cache hits. On a hit, the
     * listener's start and finish callbacks run on the calling thread. On a miss, it starts an
     * AssetLoadTask on the executor for executorFlag and returns that task.
     */
    public <CallbackParams, Result> Task<String, Integer, Result> loadAsync(Class<Result> resultType, int executorFlag, String baseUrl, String filename, CallbackParams params, LoaderListener<CallbackParams, Result> listener) {
        Parser<Result> parser = (Parser<Result>) this.parsers.get(resultType);
        AssetLoadTask task = null;
        if (filename != null) {
            Result preferred = parser.getFromMemoryCache(filename, params, null);
            if (preferred != null) {
                if (listener != null) {
                    listener.onStartLoading(filename, params);
                    listener.onFinishLoading(filename, params, preferred);
                }
            } else {
                task = new AssetLoadTask(this, listener, filename, params, null, parser, baseUrl);
                this.executorFactory.getExecutor(executorFlag).execute(task, new String[0]);
            }
        }
        return task;
    }

    /**
     * Tries the external cache directory, then Android/data/<package>/cache/ under external
     * storage, then a cache folder beside the databases folder, creating folders as needed.
     * Returns the absolute path with a trailing slash, or logs an error and returns an empty
     * string.
     */
    public String getCacheDirectory() {
        File cacheDir = this.context.getExternalCacheDir();
        if (cacheDir == null) {
            File cacheDir2 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + this.context.getPackageName() + "/cache/");
            if (cacheDir2.exists() || cacheDir2.mkdirs()) {
                cacheDir = cacheDir2;
            } else {
                cacheDir = null;
            }
        }
        if (cacheDir == null) {
            // The parent of the database path is the databases folder, so its parent is the app's
            // data directory, where cache/ is placed.
            File file = this.context.getDatabasePath("whatever").getParentFile();
            if (file != null) {
                cacheDir = new File(file.getParentFile() + "/cache/");
            }
            if (cacheDir != null && !cacheDir.exists() && !cacheDir.mkdirs()) {
                cacheDir = null;
            }
        }
        if (cacheDir != null) {
            return cacheDir.getAbsolutePath() + "/";
        }
        Logger.logError(Logger.ASSET_LOADER_TAG, "Cache Directory not available");
        return "";
    }

    /**
     * Returns -1 for a null filename or a file found nowhere. A parser's cache status wins
     * whenever it isn't -1. Otherwise, or when the type has no parser, the bundled assets are
     * checked and a hit gives 1.
     */
    public int probe(Class<?> type, String filename) {
        if (filename == null) {
            return -1;
        }
        Parser<?> parser = this.parsers.get(type);
        if (parser != null) {
            int result = parser.getCacheStatus(filename);
            if (result != -1) {
                return result;
            }
        }
        AssetManager assetManager = this.context.getAssets();
        InputStream is;
        try {
            is = assetManager.open(filename);
        } catch (IOException e) {
            return -1;
        }
        // The stream is opened only to test whether the file exists, so it is closed at once.
        if (is != null) {
            try {
                is.close();
            } catch (Exception e2) {
            }
        }
        return 1;
    }
}
