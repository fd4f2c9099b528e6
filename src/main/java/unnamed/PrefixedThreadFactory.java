package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of a ThreadPoolTaskExecutor after its prefix and a running number, e.g.
 * "assets #1", "assets #2".
 */
public final class PrefixedThreadFactory implements ThreadFactory {
    public final ThreadPoolTaskExecutor owner;
    public final String prefix;
    private final AtomicInteger count = new AtomicInteger(1);

    public PrefixedThreadFactory(ThreadPoolTaskExecutor owner, String prefix) {
        this.owner = owner;
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, prefix + " #" + count.getAndIncrement());
    }
}
