/*
 * Pairs a writer-level closed flag with an inner okio Sink, SinkState. SinkState records a stream
 * id, a byte count, and finished and closed flags. The writer's frame and header methods each take
 * an Fba stream.
 */
package unnamed;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class HeaderWriter {

   public SinkState sink;
   public boolean closed;


   public void writeFrame(int outFinished, Fba stream) {
      throw null;
   }

   public void writeHeaders(Fba stream) {
      throw null;
   }

   public final class SinkState implements Sink {

      public boolean closed;
      public long byteCount;
      public boolean finished;
      public int streamId;

      @Override
      public void write(Buffer source, long byteCount) {
         throw null;
      }

      @Override
      public void flush() {
         throw null;
      }

      @Override
      public Timeout timeout() {
         throw null;
      }

      @Override
      public void close() {
         throw null;
      }

   }
}
