/*
 * Task that writes an HTTP/2 WINDOW_UPDATE frame for one stream through the connection's writer,
 * granting windowSizeIncrement more bytes. NamedRunnable builds the task name from the format and
 * arguments.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.NamedRunnable;
import okhttp3.internal.http2.Http2Connection;

public class WindowUpdateTask extends NamedRunnable {
  public final Http2Connection connection;
  public final int streamId;
  public final long windowSizeIncrement;

  public WindowUpdateTask(
      Http2Connection connection, String format, Object[] args, int streamId,
      long windowSizeIncrement) {
    super(format, args);
    this.connection = connection;
    this.streamId = streamId;
    this.windowSizeIncrement = windowSizeIncrement;
  }

  @Override public void execute() {
    try {
      connection.writer.windowUpdate(streamId, windowSizeIncrement);
    } catch (IOException e) {
      // Ignored.
    }
  }
}
