/*
 * Runnable that, when run, creates a ResourceLoadTask bound to the given BitmapTexture and starts
 * it on AsyncTask's shared thread pool executor.
 */
package unnamed;

import android.os.AsyncTask;

public class AsyncTaskRunnable implements Runnable {
    public final BitmapTexture BitmapTexture;

    public AsyncTaskRunnable(BitmapTexture BitmapTexture) {
        this.BitmapTexture = BitmapTexture;
    }

    @Override
    public void run() {
        AsyncTask task = this.BitmapTexture.new ResourceLoadTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
