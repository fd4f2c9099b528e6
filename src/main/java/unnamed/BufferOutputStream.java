/*
 * Adapts OutputStream writes onto a Buffer2 sink, forwarding single bytes and byte ranges
 * unchanged.
 */
package unnamed;

import java.io.OutputStream;

/**
 * Writes into a {@link Buffer2}.
 */
public class BufferOutputStream extends OutputStream {
    public final Buffer2 sink;

	public BufferOutputStream(Buffer2 sink){
        this.sink = sink;
    }

    @Override
    public String toString() {
        return CommonUtils.appendAndToString(new StringBuilder(), sink, ".outputStream()");
    }

    @Override public void write(int result) {
        // The cast keeps only the low 8 bits, so 0x1FF is written as 0xFF.
        sink.writeSingleByte((byte) result);
    }

    @Override
    public void write(byte[] source, int offset, int byteCount) {
        sink.writeBytes(source, offset, byteCount);
    }

    @Override
    public void flush() {
    }

    /**
     * Closing does nothing, so the stream can still be written to afterwards.
     */
    @Override
    public void close() {
    }
}
