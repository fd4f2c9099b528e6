/*
 * Runs as a named OkHttp task that hands the stored stream to the r object of the reader's outer
 * Http2Connection instance. An IOException from that call is caught and dropped, so the task ends
 * quietly.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.NamedRunnable;
import okhttp3.internal.http2.Http2Connection;

public class Http2StreamTask extends NamedRunnable {
    public final Http2Stream2 stream;
    public final Http2Connection.b reader;

    public Http2StreamTask(Http2Connection.b reader, String name, Object[] objects, Http2Stream2 stream) {
        super(name, objects);
        this.reader = reader;
        this.stream = stream;
    }

    @Override
    public void execute() {
        try {
            reader.this$0.r.a(stream);
        } catch (IOException ignored) {
        }
    }
}
