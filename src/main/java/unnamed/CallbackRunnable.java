/*
 * When run, hands the stored ResultHolder to the callbackProcessor of the given CrashLogRunnable.
 */
package unnamed;

/**
 * Runnable that passes a result to a callback.
 */
public class CallbackRunnable implements Runnable {

    public final CrashLogRunnable callback;
    public final ResultHolder params;

    public CallbackRunnable(CrashLogRunnable callback,
            ResultHolder holder) {
        this.callback = callback;
        this.params = holder;
    }

    @Override
    public void run() {
        callback.callbackProcessor.onCallBack(params);
    }
}
