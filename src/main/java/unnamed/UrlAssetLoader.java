package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.concurrent.Task;

public class UrlAssetLoader extends AssetLoader {

    public final AssetIndexManager cache;

    public UrlAssetLoader(ITaskExecutor assetLoadingThread, AssetIndexManager cache) {
        super(assetLoadingThread);
        this.cache = cache;
    }

    @Override
    public <CallbackParams, Result> DownloadFileCallable<CallbackParams, Result> createTask(Parser<Result> parser,
                                                                                            String rootUrl, String assetName, CallbackParams callbackParams,
                                                                                            Task<String, Integer, Result> task) {
        return new IndexingDownloadFileCallable<>(this.cache,
                parser,
                rootUrl,
                assetName,
                callbackParams,
                task);
    }

    /**
     * Grab an asset from a remote url.
     *
     * @param parser         Parser to turn the output stream into a managed result.
     * @param rootUrl        The URL the asset is downloaded from.
     * @param assetName      The assetName (sort of a URL identifier) for the asset we want.
     * @param callbackParams Parameters to pass to the callback method
     * @param task           A reference to our @code{Task} wrapper
     * @return The asset.
     */
    @Override
    public <CallbackParams, Result> Result fetch(Parser<Result> parser,
                                                 String rootUrl,
                                                 String assetName,
                                                 CallbackParams callbackParams,
                                                 Task<String, Integer, Result> task) {
        InputStream tempStream = null;
        AssetInfo assetInfo = this.cache.findIndex(assetName);

        if (assetInfo != null && assetInfo.assetName != null) {
            rootUrl = CommonUtils.newBuilderStrings(rootUrl, "?cb=").append(assetInfo.assetName).toString();
        }
        Object result = null;

        if (assetName != null) {
            // Open the connection.
            URLConnection connection = null;
            try {
                connection = new URL(rootUrl).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                tempStream = (InputStream) connection.getContent();
            } catch (IOException e) {
            } catch (NullPointerException e) {
            }

            if (tempStream == null) {
                if (task != null) {
                    task.publishProgress(-1);
                }
                if (connection != null) {
                    ((HttpURLConnection) connection).disconnect();
                }
            } else {
                boolean readFailed = false;
                try {
                    // Parse the data with the specified parser, and create the result.
                    result = parser.read(3, assetName, callbackParams, tempStream);
                } catch (IOException e) {
                    readFailed = true;
                } finally {
                    try {
                        tempStream.close();
                    } catch (Exception e) {
                    } // Failed to close the stream
                    if (connection != null) {
                        ((HttpURLConnection) connection).disconnect();
                    }
                }
                // Report the read failure once the stream and connection are released.
                if (readFailed && task != null) {
                    task.publishProgress(-2);
                }
            }
        }
        return (Result) result;
    }
}
