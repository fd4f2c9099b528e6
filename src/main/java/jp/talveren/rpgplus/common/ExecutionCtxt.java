package jp.talveren.rpgplus.common;

import java.util.LinkedList;

import unnamed.DirectExecutionCtxt;
import unnamed.GlExecutionQueue;
import unnamed.UiExecutionContext;

/**
 * An execution context describes the sematics (and possibly ordering semantics) for the execution of Runnables.
 * 
 */
public abstract class ExecutionCtxt {

    /**
     * Default execution context used when no more specific context is set for a thread.
     */
    public static final ExecutionCtxt DEFAULT = new DirectExecutionCtxt();
    
    /**
     * Per-thread stack with the head as the top. Each thread sees only its own contexts, and a
     * list exists only while the thread has at least one context pushed.
     */
    public static final ThreadLocal<LinkedList<ExecutionCtxt>> CONTEXT_STACK = new ThreadLocal<LinkedList<ExecutionCtxt>>();
    
    /**
     * Only GL and UI have matching type checks below. isTopGl and isTopUi test the class, not this
     * field.
     */
    public static enum ExecutionMode {
        GL, UI, DIRECT
    }
    
    public final ExecutionMode mode;
    /**
     * Volatile so that a deactivate called on one thread is seen by isNotCurrent and isActive on
     * other threads.
     */
    public volatile boolean active;
    
    public ExecutionCtxt(ExecutionMode mode) {
        this.mode = mode;
        this.active = true;
    }
    
    public static ExecutionCtxt getCurrent() {
        final LinkedList<ExecutionCtxt> stack = CONTEXT_STACK.get();
        // With nothing pushed, every thread shares the single DEFAULT instance.
        return (stack != null && !stack.isEmpty()) ? stack.peek() : DEFAULT;
    }
    
    public static boolean isTopGl() {
        final LinkedList<ExecutionCtxt> stack = CONTEXT_STACK.get();
        return (stack != null && !stack.isEmpty()) && (stack.peek() instanceof GlExecutionQueue);
    }
    
    public static boolean isTopUi() {
        final LinkedList<ExecutionCtxt> stack = CONTEXT_STACK.get();
        return (stack != null && !stack.isEmpty()) && (stack.peek() instanceof UiExecutionContext);
    }
    
    public static DirectExecutionCtxt createDirect() {
        return new DirectExecutionCtxt();
    }
    
    public static GlExecutionQueue createGl() {
        return new GlExecutionQueue();
    }
    
    public static UiExecutionContext createUi() {
        return new UiExecutionContext();
    }
    
    public ExecutionMode getMode() {
        return mode;
    }
    
    public boolean isActive() {
        return active;
    }
    
    /**
     * Returns true if this context is inactive or is not the top of the current thread's context stack.
     */
    public boolean isNotCurrent() {
        final LinkedList<ExecutionCtxt> stack = CONTEXT_STACK.get();
        // A deactivated context counts as not current even if it still sits on top of some
        // thread's stack.
        return !active || stack == null || stack.isEmpty() || stack.peek() != this;
    }
    
    /**
     * Pushes the execution context to the top of the execution context stack for the current thread.
     */
    public void push() {
        final LinkedList<ExecutionCtxt> stack = CONTEXT_STACK.get();
        
        if (stack != null) {
            // No duplicate check: the same context can be pushed twice, and each pop removes one
            // entry.
            stack.addFirst(this);
        } else {
            final LinkedList<ExecutionCtxt> currStack = new LinkedList<ExecutionCtxt>();
            // The list is created lazily, so threads that never push hold no list.
            CONTEXT_STACK.set(currStack);
            currStack.addFirst(this);
        }
    }
    
    /**
     * Removes the execution context from it's execution context stack. If the stack otherwise empty, it removes the
     * stack as well. The NOP if the execution context is not the top of {@link #CONTEXT_STACK}.
     */
    public void pop() {
        final LinkedList<ExecutionCtxt> stack = CONTEXT_STACK.get();
        
        // Pops must mirror pushes in reverse order; a context below the top is left in place.
        if (stack != null && !stack.isEmpty() && stack.peek() == this) {
            stack.removeFirst();
            if (stack.isEmpty()) {
                // Dropping the empty list lets a later push start a fresh one.
                CONTEXT_STACK.remove();
            }
        }
    }
    
    /**
     * Deactivates this execution context and pops it from the current thread's stack if it is on top.
     */
    public synchronized void deactivate() {
        // The flag is set before popping, so isNotCurrent is already true for other threads. pop
        // only touches the calling thread's stack.
        this.active = false;
        pop();
    }
    
    /**
     * Runs the runnable within this execution context.
     * 
     * @param runnable the runnable to run
     */
    public abstract void runWithin(Runnable runnable);
    
}
