/*
 * Wraps another timeout and hands each overridden call straight to it, so reading or changing the
 * timeout, deadline or checks through this object reads or changes the delegate's own state.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Forwards calls to a delegate.
 */
public class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        // A null delegate is refused at construction so no forwarding method can fail on it later.
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    @Override public Timeout a(long timeout, TimeUnit unit) {
        return delegate.a(timeout, unit);
    }

    @Override public long c() {
        return delegate.c();
    }

    @Override public boolean d() {
        return delegate.d();
    }

    @Override public Timeout a(long deadlineNanoTime) {
        return delegate.a(deadlineNanoTime);
    }

    @Override public void e() throws InterruptedIOException {
        delegate.e();
    }

    @Override public Timeout a() {
        return delegate.a();
    }

    @Override public Timeout b() {
        return delegate.b();
    }
}
