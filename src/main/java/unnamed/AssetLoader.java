/*
 * Downloads content from a URL and passes the stream to a Parser, returning the parsed result or
 * null. createTask only packs the same arguments into a DownloadFileCallable to be run elsewhere.
 * fetch does the blocking network work itself. It reports failures through the optional task as
 * progress codes: -1 when nothing could be fetched and -2 when the content could not be parsed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.concurrent.Task;

/**
 * Creates download tasks and fetches remote content, handing it to a {@link Parser}.
 */
public class AssetLoader {

    public ConcurrentHashMap<String, FutureTask<?>> runningTasks;
    public final ITaskExecutor executor;

    public AssetLoader(ITaskExecutor executor) {
        this.executor = executor;
        runningTasks = new ConcurrentHashMap<>();
    }

    public <CallbackParams, Result> DownloadFileCallable<CallbackParams, Result> createTask(Parser<Result> parser, String url, String cacheKey, CallbackParams callbackParams, Task<String, Integer, Result> task) {
        return new DownloadFileCallable<>(parser, url, cacheKey, callbackParams, task);
    }

    /**
     * A null cacheKey returns null before any connection is opened. After a stream is obtained,
     * the stream is closed and the connection disconnected on the success path and on both error
     * paths. When the parser throws an unchecked error, that cleanup runs first and the error is
     * then rethrown.
     */
    public <CallbackParams, Result> Result fetch(Parser<Result> parser, String url, String cacheKey, CallbackParams callbackParams, Task<String, Integer, Result> task) {
        if (cacheKey == null)
            return null;

        InputStream netInput = null;
        URLConnection conn = null;
        try {
            URL importURL = new URL(url);
            conn = importURL.openConnection();
            // Connecting may wait up to 5 seconds and each read up to 10 seconds; a timeout
            // surfaces as an IOException in the catch below.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            netInput = (InputStream) conn.getContent();
        } catch (IOException | NullPointerException e) {
            netInput = null;
        }

        Object resultObject;

        if (netInput != null) {

            try {
                resultObject = parser.read(3, cacheKey, callbackParams, netInput);
            } catch (IOException e) {
                try {
                    netInput.close();
                } catch (Exception ignore) {
                }
                if (conn != null)
                    ((HttpURLConnection) conn).disconnect();
                // Error because the content could not be parsed
                if (task != null)
                    task.publishProgress(new Integer[]{-2});
                return null;
            } catch (Throwable e) {
                try {
                    netInput.close();
                } catch (Exception ignore) {
                }
                if (conn != null)
                    ((HttpURLConnection) conn).disconnect();
                throw e;
            }
            try {
                netInput.close();
            } catch (Exception ignore) {
            }
            if (conn != null)
                ((HttpURLConnection) conn).disconnect();
            return (Result) resultObject;
        } else {
            // Error because the content could not be fetched
            if (task != null)
                task.publishProgress(new Integer[]{-1});
            if (conn != null)
                ((HttpURLConnection) conn).disconnect();
        }
        return null;
    }

}
