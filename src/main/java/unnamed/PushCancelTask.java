/*
 * Asks the connection's push observer whether a pushed stream's request should be cancelled. When
 * the observer returns true, it calls connection.r.a with the stream id and Qaa.CANCEL, then
 * removes the id from connection.t under the connection's lock; an IOException skips the removal
 * and is dropped.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.NamedRunnable;
import okhttp3.internal.http2.Http2Connection;

public class PushCancelTask extends NamedRunnable {
  public final Http2Connection connection;
  public final int streamId;
  public final List requestHeaders;

  public PushCancelTask(Http2Connection connection, String format, Object[] args, int streamId,
      List requestHeaders) {
    super(format, args);
    this.connection = connection;
    this.streamId = streamId;
    this.requestHeaders = requestHeaders;
  }

  @Override public void execute() {
    boolean cancel = connection.pushObserver.onRequest(streamId, requestHeaders);
    if (cancel) {
      try {
        connection.r.a(streamId, Qaa.CANCEL);
        synchronized (connection) {
          connection.t.remove(streamId);
        }
      } catch (IOException ignored) {
      }
    }
  }
}
