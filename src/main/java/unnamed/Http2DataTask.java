/*
 * Named task that passes data received for one stream to the connection's k handler through
 * onData. If onData returns true, r.a is called with the stream id and CANCEL. When the stream is
 * cancelled or this data ends it, the stream id is removed from t.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.NamedRunnable;
import okhttp3.internal.http2.Http2Connection;

/**
 * Receive data
 */
public class Http2DataTask extends NamedRunnable {
    public final Http2Connection connection;
    public final int streamId;
    public final Buffer2 source;
    public final int length;
    public final boolean endOfStream;

    public Http2DataTask(Http2Connection connection, String format, Object[] args, int streamId,
                         Buffer2 source, int length, boolean endOfStream) {
        super(format, args);
        this.connection = connection;
        this.streamId = streamId;
        this.source = source;
        this.length = length;
        this.endOfStream = endOfStream;
    }

    @Override
    public void execute() {
        // An IOException from onData or r.a is ignored, and t is then left unchanged for this
        // stream.
        try {
            boolean cancel = this.connection.k.onData(this.streamId, this.source, this.length,
                    this.endOfStream);
            if (cancel) {
                this.connection.r.a(this.streamId, ErrorCode.CANCEL);
            }
            if (cancel || this.endOfStream) {
                // Removal holds the connection's monitor so it does not interleave with other code
                // synchronized on the connection.
                synchronized (this.connection) {
                    this.connection.t.remove(this.streamId);
                }
            }
        } catch (IOException ignored) {
        }
    }
}
