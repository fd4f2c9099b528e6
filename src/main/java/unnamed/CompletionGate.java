package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Helper class to run an action after multiple tasks are done */
public class CompletionGate {
    /**
     * A single shared pool for all gates, so the action runs on a pool thread, not the thread that
     * completed the last token.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public final List<Token> tokens = new ArrayList<>();
    public final Runnable action;

    /**
     * @param action This will be executed when all tasks are complete
     */
    public CompletionGate(Runnable action) {
        this.action = action;
    }

    public Token newToken() {
        Token token = new Token();
        synchronized (this) {
            tokens.add(token);
        }
        return token;
    }

    /** Check if all the tasks are complete, and if so launch the action */
    public static void dispatchIfReady(CompletionGate gate) {
        // Runs only from complete() while it holds the gate's lock, so no token can be added
        // during the scan.
        for (Token token : gate.tokens) {
            if (!token.done) {
                return;
            }
        }

        // Fires each time a completion finds every token done, so a repeated complete() runs the
        // action again.
        executor.execute(gate.action);
    }

    public class Token {
        public boolean done = false;

        /** Indicate that this task has finished */
        public void complete() {
            synchronized (CompletionGate.this) {
                done = true;
                dispatchIfReady(CompletionGate.this);
            }
        }
    }
}
