/*
 * Loads one asset on a background task through AssetLoader2.loadWithRetry and reports start,
 * progress, success and failure for its key and tag to an optional LoaderListener. The untyped
 * Task callbacks cast their arguments and forward to the typed overloads. A null load result is
 * reported as failure code -4, and a negative progress value is reported as a failure and also
 * cancels the chained nextTask.
 */
package unnamed;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.concurrent.Task;

public class AssetLoadTask extends Task {
    public final LoaderListener listener;
    public final AssetLoader2 loader;
    public final Object tag;
    public final String key, source;
    public final Task nextTask;
    public final Parser parser;

    public AssetLoadTask(AssetLoader2 loader, LoaderListener listener, String key, Object tag, Task nextTask,
                  Parser parser, String source) {
        this.loader = loader;
        this.listener = listener;
        this.key = key;
        this.tag = tag;
        this.nextTask = nextTask;
        this.parser = parser;
        this.source = source;
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        onProgressUpdate((Integer[]) values);
    }

    @Override
    public void onPostExecute(Object result) {
        if (listener != null) {
            if (result != null) {
                listener.onFinishLoading(key, tag, result);
            } else {
                listener.onFailure(key, tag, -4);
            }
        }
    }

    @Override
    public void onPreExecute() {
        if (listener != null) {
            listener.onStartLoading(key, tag);
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        return doInBackground((String[]) params);
    }

    public void onProgressUpdate(Integer... progress) {
        if (listener != null) {
            // Only the first progress value is read; zero or more counts as normal progress.
            if (progress[0] >= 0)
                listener.onProgress(key, tag, progress[0]);
            else {
                listener.onFailure(key, tag, progress[0]);
                // A negative value is a failure; cancel the chained task as well.
                if (nextTask != null) {
                    nextTask.cancel(true);
                }
            }
        }
    }

    public Object doInBackground(String... params) {
        // The task passes itself to the loader, together with the parser and that parser's
        // version.
        return loader.loadWithRetry(parser, parser.getVersion(), source, key, tag, this, false);
    }
}
