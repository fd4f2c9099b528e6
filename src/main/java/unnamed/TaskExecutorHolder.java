/*
 * Process-wide TaskExecutor singleton that passes disk IO posting, main-thread posting and
 * main-thread checks to mDelegate, which starts as the StandardTaskExecutor held in
 * mDefaultTaskExecutor. Assigning a different mDelegate redirects every later call.
 */
package unnamed;

import android.arch.core.executor.TaskExecutor;

/**
 * TaskExecutor that forwards every call to a replaceable delegate.
 */
public class TaskExecutorHolder extends TaskExecutor {
    public static volatile TaskExecutorHolder sInstance;

    public TaskExecutor mDefaultTaskExecutor = new StandardTaskExecutor();
    public TaskExecutor mDelegate = mDefaultTaskExecutor;

    static {
        new MainThreadExecutor();
        new DiskIOExecutor();
    }

    /**
     * @return Singleton TaskExecutorHolder.
     */
    public static TaskExecutorHolder getInstance() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (TaskExecutorHolder.class) {
            if (sInstance == null) {
                sInstance = new TaskExecutorHolder();
            }
            return sInstance;
        }
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        mDelegate.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mDelegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return mDelegate.isMainThread();
    }
}
