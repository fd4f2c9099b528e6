/*
 * Reads from a wrapped source while writing the same bytes into a cache entry. The entry is
 * completed when the source reaches its end, and aborted on a read error or on a close that cannot
 * finish draining. All three paths share the closed flag, which makes sure the cache sink is
 * closed or the request aborted only once; timeouts come from the wrapped source.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.cache.CacheRequest;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;

public class CacheWritingSource implements Source {

  public final BufferedSource source;
  public final BufferedSink cacheSink;
  public final CacheRequest cacheRequest;
  /**
   * Set when the cache sink is closed or the request aborted, so neither happens a second time;
   * close still closes the source either way.
   */
  public boolean closed;

  public CacheWritingSource(CacheStore cacheStore, BufferedSource source, CacheRequest cacheRequest,
      BufferedSink cacheSink) {
    this.source = source;
    this.cacheRequest = cacheRequest;
    this.cacheSink = cacheSink;
  }

  @Override public long read(Eba sink, long byteCount) throws IOException {
    long bytesRead;
    try {
      bytesRead = source.read(sink, byteCount);
    } catch (IOException e) {
      if (!closed) {
        closed = true;
        cacheRequest.abort(); // Failed to write a complete cache response.
      }
      throw e;
    }

    if (bytesRead == -1) {
      if (!closed) {
        closed = true;
        cacheSink.close(); // The cache response is complete!
      }
      return -1;
    }

    sink.a(cacheSink.buffer(), sink.c - bytesRead, bytesRead);
    // This pushes the complete segments in the cache sink's buffer down to its underlying sink
    // after each read, rather than waiting for close.
    cacheSink.emitCompleteSegments();
    return bytesRead;
  }

  @Override public Wba timeout() {
    return source.timeout();
  }

  @Override public void close() throws IOException {
    // If the drain attempt, limited to 100 ms, returns false, the partial cache entry is aborted.
    if (!closed && !SourceDrainer.drain(this, 100, TimeUnit.MILLISECONDS)) {
      closed = true;
      cacheRequest.abort();
    }
    source.close();
  }
}
