package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Producer;
import rx.Subscriber;

/**
 * Producer that can only signal a single value and ensures this happens only
 * when the child has requested it.
 *
 * @param <T> the value type to emit
 */
public final class SingleProducer<T> extends AtomicInteger implements Producer {
    /**
     * State bit 1 means requested and bit 0 means a value is present. Only the transition into
     * HAS_REQUEST_HAS_VALUE emits, so the value is delivered at most once.
     */
    static final int NO_REQUEST_NO_VALUE = 0;
    static final int NO_REQUEST_HAS_VALUE = 1;
    static final int HAS_REQUEST_NO_VALUE = 2;
    static final int HAS_REQUEST_HAS_VALUE = 3;

    public final Subscriber<? super T> child;

    public T value;
    public SingleProducer(Subscriber<? super T> child) {
        this.child = child;
    }

    public void offerValue(T value) {
        for (;;) {
            int state = get();
            // A value that arrives after the first one is dropped.
            if (state == NO_REQUEST_HAS_VALUE || state == HAS_REQUEST_HAS_VALUE) {
                return;
            } else
                if (state == HAS_REQUEST_NO_VALUE) {
                    // When offerValue and request race, only the one that wins this compareAndSet
                    // emits.
                    if (compareAndSet(HAS_REQUEST_NO_VALUE, HAS_REQUEST_HAS_VALUE)) {
                        emit(child, value);
                    }
                    return;
                }
                // state is NO_REQUEST_NO_VALUE, store the value and try
                // to transition. Otherwise, loop again and re-evaluate the
                // state.
                this.value = value;
                if (compareAndSet(NO_REQUEST_NO_VALUE, NO_REQUEST_HAS_VALUE)) {
                    return;
                }
        }
    }

    @Override
    public void request(long n) {
        // Any positive n counts as a single request; later requests are ignored.
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required");
        } else
            if (n == 0) {
                return;
            }
        for (;;) {
            int state = get();
            if (state == HAS_REQUEST_NO_VALUE || state == HAS_REQUEST_HAS_VALUE) {
                return;
            } else
                if (state == NO_REQUEST_HAS_VALUE) {
                    if (compareAndSet(NO_REQUEST_HAS_VALUE, HAS_REQUEST_HAS_VALUE)) {
                        emit(child, value);
                    }
                    return;
                }
                // state is NO_REQUEST_NO_VALUE, try updating in a loop
                if (compareAndSet(NO_REQUEST_NO_VALUE, HAS_REQUEST_NO_VALUE)) {
                    return;
                }
        }
    }

    // Delivers the value and completes, unless the subscriber has unsubscribed.
    public static <T> void emit(Subscriber<? super T> subscriber, T value) {
        if (subscriber.a.b) {
            return;
        }
        try {
            subscriber.onNext(value);
        } catch (Throwable e) {
            ItemUtils.reportError(e, subscriber, value);
            return;
        }
        if (subscriber.a.b) {
            return;
        }
        subscriber.onCompleted();
    }
}
