package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that re-posts a message to itself every second.
 */
public final class TickHandler extends Handler {

    // 1-second tick
    private static final long ONE_SECOND_MILLIS = 1000L;

    /**
     * Construct a new handler running on the given looper.
     *
     * @param looper The looper the handler runs on.
     */
    public TickHandler(Looper looper) {
        super(looper);
    }

    /**
     * Schedules the next tick one second later.
     */
    @Override
    public void handleMessage(Message msg) {
        // Each handled message schedules the next one. Nothing here stops the chain, so a single
        // message starts a tick every second.
        sendMessageDelayed(obtainMessage(), ONE_SECOND_MILLIS);
    }
}
