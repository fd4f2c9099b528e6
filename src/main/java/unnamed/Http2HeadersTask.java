/*
 * Delivers one header block for a stream as a named task. The stream is cancelled when onHeaders
 * returns true, and its entry is removed from connection.t once the stream is cancelled or
 * finished.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.NamedRunnable;
import okhttp3.internal.http2.Http2Connection;

/**
 * Passes received headers to the connection's observer and cancels the stream
 * if the observer asks for it.
 */
public class Http2HeadersTask extends NamedRunnable {
    public final Http2Connection connection;
    public final int streamId;
    public final List headers;
    public final boolean inFinished;

    public Http2HeadersTask(
     Http2Connection connection, String name, Object[] args, int streamId, List headers,
     boolean inFinished) {
        super(name, args);
        this.connection = connection;
        this.streamId = streamId;
        this.headers = headers;
        this.inFinished = inFinished;
    }

    @Override
    public void execute() {
        boolean cancel = connection.k.onHeaders(streamId, headers, inFinished);
        try {
            if (cancel) connection.r.a(streamId, ErrorCode.CANCEL);
            // The removal holds the connection's lock. An IOException from the cancel call skips
            // the removal.
            if (cancel || inFinished) {
                synchronized (connection) {
                    connection.t.remove(streamId);
                }
            }
        } catch (IOException ignored) {
        }
    }
}
