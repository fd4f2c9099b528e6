package unnamed;

import java.io.IOException;

import okio.Sink;

/**
 * A {@link Sink} which forwards calls to another sink, applying the timeout to each call.
 */
public class TimeoutSink implements Sink {
    public final AsyncTimeout timeout;
    public final Sink delegate;

    /**
     * Instantiates a new TimeoutSink.
     *
     * @param timeout  the timeout manager this sink uses to track timeouts.
     * @param delegate the destination of all method calls.
     */
    public TimeoutSink(AsyncTimeout timeout, Sink delegate) {
        this.timeout = timeout;
        this.delegate = delegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        // byteCount must lie within the source buffer's size.
        Util.checkOffsetAndCount(source.size, 0L, byteCount);

        while (byteCount > 0L) {
            // Count how many bytes to write in one chunk; the chunk grows by each segment's size.
            long toWrite = 0L;
            for (Segment s = source.head; toWrite < 0x10000; s = s.next) {
                int segmentSize = s.limit - s.pos;
                // With full 8192-byte segments and 100,000 bytes left, the chunk reaches 65,536
                // after 8 rounds, leaving 34,464 bytes for the next pass.
                toWrite += segmentSize;
                if (toWrite >= byteCount) {
                    toWrite = byteCount;
                    break;
                }
            }

            // Emit one write. Only this section is subject to the timeout.
            boolean throwOnTimeout = false;
            timeout.enter();
            try {
                delegate.write(source, toWrite);
                byteCount -= toWrite;
                // Set only after the delegate succeeds, so a timeout that arrived during a
                // successful write is still raised by exit.
                throwOnTimeout = true;
            } catch (IOException e) {
                // An IOException caused by a timeout is wrapped as a timeout exception; any other
                // is rethrown as it is.
                throw timeout.exit() ? timeout.newTimeoutException(e) : e;
            } finally {
                timeout.exit(throwOnTimeout);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void flush() throws IOException {
        // Same timeout handling as write, applied to a single flush.
        boolean throwOnTimeout = false;
        timeout.enter();

        try {
            delegate.flush();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.exit() ? timeout.newTimeoutException(e) : e;
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() throws IOException {
        // Same timeout handling as write, applied to a single close.
        boolean threwOnTimeout = false;

        timeout.enter();

        try {
            delegate.close();
            threwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.exit() ? timeout.newTimeoutException(e) : e;
        } finally {
            timeout.exit(threwOnTimeout);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Timeout timeout() {
        return timeout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder sink = new StringBuilder("AsyncTimeout.sink(").append(delegate).append(")");
        return sink.toString();
    }
}
