/*
 * Makes a single call to the connection's method a on a named runnable, passing the stored flag,
 * stream id, count and frame signal, and drops any IOException that call throws.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.NamedRunnable;
import okhttp3.internal.http2.Http2Connection;

public class Http2ConnectionTask extends NamedRunnable {

    public final Http2Connection connection;
    public final boolean outFinished;
    public final int streamId;
    public final int count;
    public final FrameSignal buffer;

    public Http2ConnectionTask(Http2Connection connection, String name, Object[] args, boolean outFinished, int streamId, int count, FrameSignal buffer) {
        super(name, args);
        this.connection = connection;
        this.outFinished = outFinished;
        this.streamId = streamId;
        this.count = count;
        this.buffer = buffer;
    }

    @Override
    public void execute() {
        try {
            // An IOException ends the task silently; nothing is passed back to the code that
            // scheduled it.
            this.connection.a(this.outFinished, this.streamId, this.count, this.buffer);
            return;
        } catch (IOException ignored) {
        }
    }
}
