package jp.talveren.assetloader.concurrent;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * A background task run by an ITaskExecutor, with the stages of an AsyncTask: onPreExecute and
 * onPostExecute run on the main thread, doInBackground on the executor. Unlike AsyncTask, the
 * loaders and caches the task is handed to may report progress through publishProgress, which is
 * then delivered to onProgressUpdate on the main thread.
 */
public abstract class Task<Params, Progress, Result> {
    private final Runner runner = new Runner();

    public abstract Result doInBackground(Params... params);

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... values) {
    }

    public void onCancelled() {
    }

    /**
     * Delivers values to onProgressUpdate on the main thread; does nothing once the task is done
     * or cancelled.
     */
    public final void publishProgress(Progress... values) {
        runner.progress(values);
    }

    /**
     * Starts the task on executor with params and returns it. A task runs only once.
     */
    public final Task<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        runner.executeOnExecutor(executor, params);
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return runner.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return runner.isCancelled();
    }

    private class Runner extends AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            Task.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return Task.this.doInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            Task.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            Task.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            Task.this.onCancelled();
        }

        void progress(Progress... values) {
            publishProgress(values);
        }
    }
}
