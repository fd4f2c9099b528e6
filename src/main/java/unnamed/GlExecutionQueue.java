package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.ExecutionCtxt;

/**
 * An execution context that queues runnables while active and runs them on demand.
 */
public class GlExecutionQueue extends ExecutionCtxt {
    public final List<Runnable> pending = new ArrayList<Runnable>();

    public GlExecutionQueue() {
        super(ExecutionMode.GL);
    }

    /**
     * Run all pending commands on the calling thread.
     */
    public void runPending() {
        // run all commands
        synchronized (pending) {
            // The lock is held while commands run, so runWithin on another thread waits for the
            // whole batch.
            List<Runnable> batch = new ArrayList<Runnable>(pending);
            pending.clear();
            for (Runnable r : batch) {
                // A failing command is ignored so the rest still run and the list is cleared.
                try {
                    r.run();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void runWithin(Runnable r) {
        // While inactive, the runnable is dropped, not queued or run.
        if (isActive()) {
            synchronized (pending) {
                pending.add(r);
            }
        }
    }
}
