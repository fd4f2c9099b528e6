package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory which disallows the creating of threads.
 */
public final class DisallowThreadFactory implements ThreadFactory {
    /**
     * Every call throws, so any executor using this factory fails on its first thread.
     */
    @Override
    public Thread newThread(Runnable r) {
        throw new AssertionError("No threads allowed.");
    }
}
