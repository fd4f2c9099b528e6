package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.concurrent.Task;

/**
 * Downloads one remote file into the parser's disk cache, under the cache key. Returns true when
 * the file was stored; the waiting loader then reads it back from the disk cache. A task, if
 * given, gets -1 when the file could not be fetched and -2 when it could not be stored.
 */
public class DownloadFileCallable<CallbackParams, Result> implements Callable<Boolean> {
    public final Parser<Result> parser;
    public final String url;
    public final String cacheKey;
    public final CallbackParams callbackParams;
    public final Task<String, Integer, Result> task;

    public DownloadFileCallable(Parser<Result> parser, String url, String cacheKey, CallbackParams callbackParams,
            Task<String, Integer, Result> task) {
        this.parser = parser;
        this.url = url;
        this.cacheKey = cacheKey;
        this.callbackParams = callbackParams;
        this.task = task;
    }

    /** The address the file is fetched from. */
    public String getDownloadUrl() {
        return url;
    }

    @Override
    public Boolean call() {
        if (cacheKey == null) {
            return false;
        }
        URLConnection connection = null;
        InputStream input = null;
        try {
            try {
                connection = new URL(getDownloadUrl()).openConnection();
                // Same limits as AssetLoader.fetch: 5 s to connect and 10 s to read.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                input = connection.getInputStream();
            } catch (IOException | NullPointerException e) {
                input = null;
            }
            if (input == null) {
                if (task != null) {
                    task.publishProgress(-1);
                }
                return false;
            }
            try {
                parser.saveStream(cacheKey, callbackParams, input);
            } catch (IOException e) {
                if (task != null) {
                    task.publishProgress(-2);
                }
                return false;
            }
            return true;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignore) {
                }
            }
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
