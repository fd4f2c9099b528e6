package unnamed;

import jp.talveren.rpgplus.common.ExecutionCtxt;

/**
 * This class provides a direct execution strategy that only runs tasks while the context
 * passed to the instance is still active.
 */
public class DirectExecutionCtxt extends ExecutionCtxt {

    public DirectExecutionCtxt() {
        super(ExecutionCtxt.ExecutionMode.DIRECT);
    }


    @Override
    public boolean isNotCurrent() {
        // Any context that is not active counts as not current.
        return !isActive();
    }


    @Override
    public void runWithin(Runnable op) {
        // When the context is inactive the operation is dropped, neither queued nor run later.
        if (isActive()) {
            op.run();
        }
    }

}
