/*
 * Adapts a ByteSource to the InputStream API. Reads are served from the source's buffer, which is
 * refilled from the upstream only when it is empty. Closing marks the source closed, closes the
 * upstream and clears the buffer. After that, read and available throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} that pulls bytes from a {@link ByteSource}. This source is closed when the stream is
 * closed.
 */
public class BufferedSourceStream extends InputStream {
    public final ByteSource source;
    
    public BufferedSourceStream(ByteSource source) {
        this.source = source;
    }
    
    @Override public int available() throws IOException {
        if (source.closed) throw new IOException("closed");
        // Reports only the bytes already buffered, never what the upstream could still supply. The
        // count is clamped to Integer.MAX_VALUE before the int cast.
        return (int) Math.min(source.buffer.size, Integer.MAX_VALUE);
    }
    
    @Override public void close() {
        // A second close finds the flag already set and does nothing.
        if (!source.closed) {
            source.closed = true;
            source.upstream.close();
            source.buffer.clear();
        }
    }
    
    @Override public int read() throws IOException {
        if (source.closed) throw new IOException("closed");
        if (source.buffer.size == 0) {
            // Byte.SIZE << 10 is 8 << 10 = 8192, so each refill asks for at most 8192 bytes. A
            // count of -1 from upstream means end of stream.
            long count = source.upstream.read(source.buffer, Byte.SIZE << 10);
            if (count == -1) return -1;
        }
        return source.buffer.readByte() & 0xff;
    }
    
    @Override public int read(byte[] data, int offset, int byteCount) throws IOException {
        if (source.closed) throw new IOException("closed");
        Bounds.checkOffsetAndCount(data.length, offset, byteCount);
        
        if (source.buffer.size == 0) {
            long count = source.upstream.read(source.buffer, Byte.SIZE << 10);
            if (count == -1) return -1;
        }
        // At most one refill is attempted per call, so the result comes only from what the buffer
        // holds after it.
        return source.buffer.read(data, offset, byteCount);
    }
    
    @Override public String toString() {
        return StringUtil.concat(new StringBuilder(), source, ".inputStream()");
    }
}
