/*
 * Runs work on one background thread that has its own Looper, and hands each result to the main
 * thread. The constructor starts WorkerThread, which creates workHandler and wakes any caller
 * waiting on lock. execute then posts params as a DO_WORK message to that handler. One looper
 * handles these messages one at a time, so calls to doInBackground run in the order execute was
 * called and never overlap. Each result goes to ResultHandler, which calls onPostExecute on the
 * main looper if the executor is still reachable and not cancelled.
 */
package jp.talveren.networksdk.messageexecutor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/*
 *
 *
 * A simple executor for running async tasks serially. Use this class if you can have two async tasks executing concurrently and still get proper results.
 *
 */
public abstract class SerialExecutor<Param, Result> {

    public static final String TAG = "SerialExecutor";

    /**
     * Bound to the main looper, so onPostExecute runs on the main thread whichever thread built
     * the executor.
     */
    public final ResultHandler<Param, Result> resultHandler = new ResultHandler<Param, Result>(this);

    //WorkHandler exists on different thread so to get it back we use usual thread way
    public WorkHandler<Param, Result> workHandler;
    
    /**
     * Checked both before doing work and before delivering a result; once true, queued params are
     * skipped and pending results are dropped.
     */
    public boolean cancelled;

    public WorkerThread workerThread = new WorkerThread();

    public abstract Result doInBackground(Param params);

    public abstract void onPostExecute(Result result);

    public SerialExecutor() {
        workerThread.start();
        cancelled = false;
    }

    /**
     * All field initializers run before the constructor body, so lock exists before
     * workerThread.start() is called.
     */
    public Object lock = new Object();

    /**
     * @param params two asynchronous task executes concurrently but gives correct result. Makes sure the right result is passed for the second asynchronous task
     */
    public void execute(Param params) {
        // Wait in 500 ms steps until the worker thread has created its handler
        while (workHandler == null) {
            // After each wake or 500 ms timeout the loop checks workHandler again, so a notify
            // that came before this wait cannot leave the caller blocked.
            try {
                synchronized (lock) {
                    lock.wait(500);
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        Message message = Message.obtain(workHandler, WorkHandler.DO_WORK, params);
        workHandler.sendMessage(message);
    }

    public boolean isCancelled() {
        return cancelled;
    }


    private class WorkerThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The no-argument Handler constructor binds to the current thread's Looper, so
            // Looper.prepare must come first.
            Looper.prepare();

            workHandler = new WorkHandler<Param, Result>(SerialExecutor.this);

            synchronized (lock) {
                lock.notifyAll();
            }
            // Blocks here handling messages, which keeps this thread alive for all later execute
            // calls.
            Looper.loop();
        }

    }

    private static class WorkHandler<Param, Result> extends Handler {

        public static final int DO_WORK = 1;

        /**
         * A weak reference, so this handler does not keep the executor reachable on its own.
         */
        public final WeakReference<SerialExecutor<Param, Result>> executorRef;

        public WorkHandler(SerialExecutor<Param, Result> executor) {
            super();
            executorRef = new WeakReference<SerialExecutor<Param, Result>>(executor);

        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DO_WORK:
                    SerialExecutor<Param, Result> executor = executorRef.get();
                    if (executor != null && !executor.isCancelled()) {
                        // Runs on the worker thread; the cast relies on execute having put a Param
                        // in obj.
                        Result workResult = executor.doInBackground((Param) msg.obj);
                        Message message = Message.obtain(executor.resultHandler, ResultHandler.POST_RESULT, workResult);
                        executor.resultHandler.sendMessage(message);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    private static class ResultHandler<Param, Result> extends Handler {

        public static final int POST_RESULT = 1;
        public final WeakReference<SerialExecutor<Param, Result>> executorRef;

        public ResultHandler(SerialExecutor<Param, Result> executor) {
            super(Looper.getMainLooper());
            executorRef = new WeakReference<SerialExecutor<Param, Result>>(executor);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case POST_RESULT:
                    SerialExecutor<Param, Result> executor = executorRef.get();
                    if (executor != null && !executor.isCancelled()) {
                        executor.onPostExecute((Result) msg.obj);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
